/*
 * Sets the mandatory system gesture insets on a builder, which mark areas where system gestures
 * cannot be excluded.
 */
package androidx.compose.ui.graphics;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class l_2
{
	public static void c(WindowInsets.Builder builder, Insets insets) {
		builder.setMandatorySystemGestureInsets(insets);
	}
}
