// Stand-in for MPAndroidChart's BarDataProvider (com.github.PhilJay:MPAndroidChart): what the bar renderer asks of its chart.
package com.github.mikephil.charting.interfaces.dataprovider

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.utils.Transformer

interface BarDataProvider {
    fun getBarData(): BarData?

    fun getTransformer(axis: YAxis.AxisDependency): Transformer

    fun isInverted(axis: YAxis.AxisDependency): Boolean

    fun isDrawBarShadowEnabled(): Boolean
}
