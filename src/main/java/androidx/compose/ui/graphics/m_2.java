/*
 * Sets the system gesture insets on a WindowInsets builder before it is built.
 */
package androidx.compose.ui.graphics;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class m_2
{
	public static void c(WindowInsets.Builder builder, Insets insets) {
		builder.setSystemGestureInsets(insets);
	}
}
