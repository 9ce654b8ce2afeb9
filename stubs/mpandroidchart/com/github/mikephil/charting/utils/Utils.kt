// Stand-in for MPAndroidChart's Utils (com.github.PhilJay:MPAndroidChart): dp to pixel conversion.
package com.github.mikephil.charting.utils

import android.content.res.Resources

object Utils {
    @JvmStatic
    fun convertDpToPixel(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
