/*
 * Sets the insets for tappable elements on a WindowInsets builder before it is built.
 */
package androidx.compose.ui.graphics;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class k_2
{
	public static void b(WindowInsets.Builder builder, Insets insets) {
		builder.setTappableElementInsets(insets);
	}
}
