// Stand-in for MPAndroidChart's IBarDataSet (com.github.PhilJay:MPAndroidChart): what the bar renderer reads from a data set.
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.GradientColor

interface IBarDataSet {
    val entryCount: Int
    val axisDependency: YAxis.AxisDependency
    val color: Int
    val barShadowColor: Int
    val gradientColor: GradientColor?
    val xMin: Float
    val xMax: Float
    val yMin: Float
    val yMax: Float

    fun getEntryForIndex(index: Int): BarEntry?

    fun calcMinMax()
}
