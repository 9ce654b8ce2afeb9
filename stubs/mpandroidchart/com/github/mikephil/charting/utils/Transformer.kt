// Stand-in for MPAndroidChart's Transformer (com.github.PhilJay:MPAndroidChart): maps chart values to pixels of the content area.
package com.github.mikephil.charting.utils

import android.graphics.Matrix

class Transformer(private val viewPortHandler: ViewPortHandler) {
    private val valueToPx = Matrix()

    /** Value x in [xMin, xMin + xRange] and y in [yMin, yMin + yRange] fill the content area, y upwards. */
    fun prepareMatrixValuePx(xMin: Float, xRange: Float, yRange: Float, yMin: Float, inverted: Boolean = false) {
        val rect = viewPortHandler.contentRect
        val scaleX = if (xRange == 0f) 1f else rect.width() / xRange
        val scaleY = if (yRange == 0f) 1f else rect.height() / yRange
        valueToPx.reset()
        valueToPx.postTranslate(-xMin, -yMin)
        if (inverted) {
            valueToPx.postScale(scaleX, scaleY)
            valueToPx.postTranslate(rect.left, rect.top)
        } else {
            valueToPx.postScale(scaleX, -scaleY)
            valueToPx.postTranslate(rect.left, rect.bottom)
        }
    }

    /** Converts x/y pairs in place. */
    fun pointValuesToPixel(points: FloatArray) {
        valueToPx.mapPoints(points)
    }
}
