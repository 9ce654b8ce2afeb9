/*
 * Requests the low-latency performance mode on an AudioTrack builder and returns the same builder
 * for chaining.
 */
package androidx.compose.ui.text.android;

import android.media.AudioTrack;

public final class a0_2
{
	public static AudioTrack.Builder b(AudioTrack.Builder builder) {
		return builder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY);
	}
}
