/*
 * Creates a bitmap of the given size, config, alpha and color space, with null display metrics.
 */
package androidx.compose.ui.graphics;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;

public final class d0_2
{
	public static Bitmap a(int width, int height, Bitmap.Config config, boolean hasAlpha, ColorSpace colorSpace) {
		return Bitmap.createBitmap(null, width, height, config, hasAlpha, colorSpace);
	}
}
