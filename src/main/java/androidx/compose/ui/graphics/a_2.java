/*
 * Sets the X pivot of a render node, the point that scaling and rotation act around.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class a_2
{
	public static void b(RenderNode node, float pivot) {
		node.setPivotX(pivot);
	}
}
