// Stand-in for MPAndroidChart's ViewPortHandler (com.github.PhilJay:MPAndroidChart): the chart's size and the content area inside its offsets.
package com.github.mikephil.charting.utils

import android.graphics.RectF

class ViewPortHandler {
    val contentRect = RectF()
    var chartWidth = 0f
        private set
    var chartHeight = 0f
        private set

    fun setChartDimens(width: Float, height: Float) {
        chartWidth = width
        chartHeight = height
    }

    /** The content area is the chart less the given offsets on each side. */
    fun restrainViewPort(offsetLeft: Float, offsetTop: Float, offsetRight: Float, offsetBottom: Float) {
        contentRect.set(offsetLeft, offsetTop, chartWidth - offsetRight, chartHeight - offsetBottom)
    }

    /** False when x (a right edge) lies left of the content area. */
    fun isInBoundsLeft(x: Float): Boolean = contentRect.left <= x + 1f

    /** False when x (a left edge) lies right of the content area. */
    fun isInBoundsRight(x: Float): Boolean = contentRect.right >= x - 1f
}
