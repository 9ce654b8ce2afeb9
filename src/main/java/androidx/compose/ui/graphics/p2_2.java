/*
 * Sets the color of the ambient shadow that the render node casts.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class p2_2
{
	public static void b(RenderNode node, int color) {
		node.setAmbientShadowColor(color);
	}
}
