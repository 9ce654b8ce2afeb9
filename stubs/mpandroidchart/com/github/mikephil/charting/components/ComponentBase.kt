// Stand-in for MPAndroidChart's components (com.github.PhilJay:MPAndroidChart): axes, description and legend settings.
package com.github.mikephil.charting.components

import android.graphics.Color
import android.graphics.Typeface
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.Utils

abstract class ComponentBase {
    @JvmField var isEnabled = true
    @JvmField var xOffset = Utils.convertDpToPixel(5f)
    @JvmField var yOffset = Utils.convertDpToPixel(5f)
    @JvmField var typeface: Typeface? = null
    @JvmField var textSize = Utils.convertDpToPixel(10f)
    @JvmField var textColor = Color.BLACK
}

class Description : ComponentBase() {
    /**
     * The text is empty by default here, while MPAndroidChart's Description starts with
     * "Description Label".
     */
    @JvmField var text = ""
}

class Legend : ComponentBase()

/** Range and labels of one axis; a custom minimum/maximum replaces the data's. */
abstract class AxisBase : ComponentBase() {
    @JvmField var mAxisValueFormatter: ValueFormatter? = null
    @JvmField var gridColor = Color.GRAY
    @JvmField var gridLineWidth = 1f
    @JvmField var axisLineColor = Color.GRAY
    @JvmField var mLabelCount = 6
    @JvmField var mForceLabels = false
    @JvmField var mDrawGridLines = true
    @JvmField var mDrawAxisLine = true
    @JvmField var mCenterAxisLabels = false
    @JvmField var mCustomAxisMin = false
    @JvmField var mCustomAxisMax = false
    @JvmField var mAxisMaximum = 0f
    @JvmField var mAxisMinimum = 0f
    @JvmField var mAxisRange = 0f

    /** Label values, set by [computeLabels]. */
    var entries = FloatArray(0)
        private set

    val valueFormatter: ValueFormatter
        get() = mAxisValueFormatter ?: ValueFormatter()

    fun calculate(dataMin: Float, dataMax: Float) {
        var min = if (mCustomAxisMin) mAxisMinimum else dataMin
        var max = if (mCustomAxisMax) mAxisMaximum else dataMax
        if (max == min) {
            max += 1f
            min -= 1f
        }
        mAxisMinimum = min
        mAxisMaximum = max
        mAxisRange = Math.abs(max - min)
    }

    /**
     * [mLabelCount] labels spread evenly over the range; centred labels sit in the middle of each
     * interval instead, one fewer of them.
     */
    fun computeLabels() {
        val count = mLabelCount.coerceAtLeast(2)
        val step = mAxisRange / (count - 1)
        entries = if (mCenterAxisLabels) {
            FloatArray(count - 1) { mAxisMinimum + step * it + step / 2f }
        } else {
            FloatArray(count) { mAxisMinimum + step * it }
        }
    }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    @JvmField var mPosition = XAxisPosition.TOP
}

/**
 * This YAxis keeps AxisBase's calculate, so no space is added above or below the data.
 * MPAndroidChart's YAxis overrides calculate and by default pads the range by 10 percent at the
 * top and bottom.
 */
class YAxis(val axisDependency: AxisDependency = AxisDependency.LEFT) : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }
}
