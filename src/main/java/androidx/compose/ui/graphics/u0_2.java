/*
 * Removes the rectangle from the canvas clip, so later drawing inside it is skipped.
 */
package androidx.compose.ui.graphics;

import android.graphics.Canvas;
import android.graphics.RectF;

public final class u0_2
{
	public static void d(Canvas canvas, RectF rect) {
		canvas.clipOutRect(rect);
	}
}
