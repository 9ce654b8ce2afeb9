/*
 * Sets the justification mode for text laid out by this StaticLayout builder.
 */
package androidx.compose.ui.graphics;

import android.text.StaticLayout;

public final class p0_2
{
	public static void d(StaticLayout.Builder builder, int mode) {
		builder.setJustificationMode(mode);
	}
}
