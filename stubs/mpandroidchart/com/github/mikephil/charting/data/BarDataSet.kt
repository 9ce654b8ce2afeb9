// Stand-in for MPAndroidChart's BarDataSet (com.github.PhilJay:MPAndroidChart): one series of bars with its colours.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class BarDataSet(private val entries: MutableList<BarEntry>, val label: String) : IBarDataSet {
    override var axisDependency = YAxis.AxisDependency.LEFT
    override var color = Color.rgb(140, 234, 255)
    override var barShadowColor = Color.rgb(215, 215, 215)
    override var gradientColor: GradientColor? = null
    override var xMin = 0f
        private set
    override var xMax = 0f
        private set
    override var yMin = 0f
        private set
    override var yMax = 0f
        private set

    init {
        calcMinMax()
    }

    override val entryCount: Int get() = entries.size

    /**
     * An index out of range gives null in this stub, unlike MPAndroidChart, whose list lookup
     * throws.
     */
    override fun getEntryForIndex(index: Int): BarEntry? = entries.getOrNull(index)

    override fun calcMinMax() {
        xMin = entries.minOfOrNull { it.x } ?: 0f
        xMax = entries.maxOfOrNull { it.x } ?: 0f
        yMin = entries.minOfOrNull { it.y } ?: 0f
        yMax = entries.maxOfOrNull { it.y } ?: 0f
    }
}
