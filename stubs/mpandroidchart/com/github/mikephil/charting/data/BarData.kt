// Stand-in for MPAndroidChart's ChartData/BarData (com.github.PhilJay:MPAndroidChart): the data sets of a chart and their extent.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

open class ChartData<T : IBarDataSet>(dataSets: List<T>) {
    @JvmField val dataSets: MutableList<T> = dataSets.toMutableList()

    var xMin = 0f
        private set
    var xMax = 0f
        private set
    var yMin = 0f
        private set
    var yMax = 0f
        private set

    init {
        notifyDataChanged()
    }

    val dataSetCount: Int get() = dataSets.size

    /** Entries of all data sets together. */
    val entryCount: Int get() = dataSets.sumOf { it.entryCount }

    /** The data set with the most entries (the first of them on a tie), null without data sets. */
    val maxEntryCountSet: T? get() = dataSets.maxByOrNull { it.entryCount }

    /** Recomputes the extent after entries were changed in place. */
    fun notifyDataChanged() {
        dataSets.forEach { it.calcMinMax() }
        xMin = dataSets.minOfOrNull { it.xMin } ?: 0f
        xMax = dataSets.maxOfOrNull { it.xMax } ?: 0f
        yMin = dataSets.minOfOrNull { it.yMin } ?: 0f
        yMax = dataSets.maxOfOrNull { it.yMax } ?: 0f
    }
}

class BarData(dataSets: List<IBarDataSet>) : ChartData<IBarDataSet>(dataSets) {
    constructor(vararg dataSets: IBarDataSet) : this(dataSets.toList())

    /** Bar width in x-axis units. */
    @JvmField var barWidth = 0.85f
}
