/*
 * Measuring helpers for the chart tables: the largest child size per column and per row, the sum
 * of those sizes, and clamping a wanted size to a measure spec.
 */
package ru.zalvitia.smartstaff.customview.icganttchart

import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.core.util.valueIterator

internal object MeasureHelper {

    fun accumulateMaxSizes(viewGroup: ViewGroup, widthSizes: SparseIntArray?, heightSizes: SparseIntArray?) {
        widthSizes?.clear()
        heightSizes?.clear()
        with(viewGroup) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // Every child must carry GanttChart.LayoutParams, or this cast throws.
                val lp = child.layoutParams as GanttChart.LayoutParams
                val column = lp.column
                val row = lp.row

                // A missing key reads as 0, so the first child of a column sets its width. A null
                // array skips that dimension.
                widthSizes?.put(column, widthSizes[column].coerceAtLeast(child.measuredWidth))
                heightSizes?.put(row, heightSizes[row].coerceAtLeast(child.measuredHeight))
            }
        }
    }

    fun sumSizes(sizes: SparseIntArray): Int {
        return sizes.valueIterator().asSequence().sum()
    }

    fun resolveSize(specSize: Int, measureSpec: Int): Int {
        val mode = View.MeasureSpec.getMode(measureSpec)
        val size = View.MeasureSpec.getSize(measureSpec)
        return when {
            // For example, a wanted 300 under AT_MOST 200 gives 200, under AT_MOST 500 gives 300,
            // and under UNSPECIFIED stays 300.
            mode == View.MeasureSpec.AT_MOST && specSize >= size -> size
            mode == View.MeasureSpec.EXACTLY -> size
            else -> specSize
        }
    }
}
