/*
 * Sets the focusable mode of a view from an int constant rather than a boolean.
 */
package androidx.compose.ui.graphics;

import android.view.View;

public final class s0_2
{
	public static void f(int focusable, View view) {
		view.setFocusable(focusable);
	}
}
