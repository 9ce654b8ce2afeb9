// Stand-in for MPAndroidChart's ValueFormatter (com.github.PhilJay:MPAndroidChart): turns axis values into label text.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.components.AxisBase

open class ValueFormatter {
    open fun getFormattedValue(value: Float): String = String.format("%.1f", value)

    open fun getAxisLabel(value: Float, axis: AxisBase?): String = getFormattedValue(value)
}
