/*
 * Asks the decoder to produce bitmaps in the given color space when these options are used.
 */
package androidx.compose.ui.graphics;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public final class r0_2
{
	public static void d(BitmapFactory.Options options, ColorSpace colorSpace) {
		options.inPreferredColorSpace = colorSpace;
	}
}
