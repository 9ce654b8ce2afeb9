/*
 * Turns on overlapping rendering for the render node and returns true only if the setting changed.
 */
package androidx.compose.ui.input.pointer;

import android.graphics.RenderNode;

public final class i_2
{
	public static boolean b(RenderNode node) {
		return node.setHasOverlappingRendering(true);
	}
}
