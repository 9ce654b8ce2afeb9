/*
 * Gives a render node the outline used for its shadow and for outline clipping.
 */
package androidx.compose.ui.graphics;

import android.graphics.Outline;
import android.graphics.RenderNode;

public final class b_2
{
	public static void c(RenderNode node, Outline outline) {
		node.setOutline(outline);
	}
}
