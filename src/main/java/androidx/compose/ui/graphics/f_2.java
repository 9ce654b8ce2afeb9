/*
 * Sets the vertical scale factor of a render node. A value of 1 leaves the height unscaled.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class f_2
{
	public static void c(RenderNode node, float scaleY) {
		node.setScaleY(scaleY);
	}
}
