package androidx.compose.ui.graphics;

import android.os.VibrationEffect;

public final class g0_2
{
	/** One-shot vibration at the default amplitude. */
	public static VibrationEffect b(long milliseconds) {
		// The platform rejects a non-positive duration by throwing an exception.
		return VibrationEffect.createOneShot(milliseconds, -1);
	}
}
