/*
 * Lays out a title row of column views and animates its width between an expanded and a minimized
 * value. The first measure sums the widest child of each column into expandedWidth. minimizedWidth
 * comes from the adapter's minimized title view, or equals expandedWidth when there is none.
 * animateWidth builds a fresh animator between the two widths. Its update listener writes
 * currentWidth and fades the minimized title view, and its end or cancel listener clears
 * widthAnimator.
 */
package ru.zalvitia.smartstaff.customview.icganttchart

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.core.util.keyIterator

internal class TitleTable @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Zero means not yet measured, which makes onMeasure compute the column widths.
     */
    var currentWidth = ZERO
    var minimizedWidth = ZERO
    var expandedWidth = ZERO
    /**
     * Set from the parent in onAttachedToWindow. Reading adapter before then throws, because the
     * property is still uninitialized.
     */
    lateinit var ganttChart: GanttChart

    private val adapter: GanttChartAdapter<*, *, *, *>?
        get() = ganttChart.adapter

    private val expandAnimator: ValueAnimator
        get() = ValueAnimator.ofInt(minimizedWidth, expandedWidth).apply {
            duration = ANIMATION_DURATION
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                    widthAnimator = null
                }

                override fun onAnimationStart(animation: Animator) {
                    titleView?.alpha = 1f
                }

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    widthAnimator = null
                }
            })

            // The minimized title view fades out as the width grows from minimizedWidth to
            // expandedWidth.
            addUpdateListener(TitleTableShrinkUpdater(this@TitleTable))
        }

    private val minimizeAnimator: ValueAnimator
        get() = ValueAnimator.ofInt(expandedWidth, minimizedWidth).apply {
            duration = ANIMATION_DURATION
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                    titleView?.alpha = 0f
                    widthAnimator = null
                }

                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    titleView?.alpha = 0f
                    widthAnimator = null
                }
            })

            // Here the minimized title view fades in as the width shrinks to minimizedWidth.
            addUpdateListener(TitleTableGrowUpdater(this@TitleTable))
        }

    var widthAnimator: ValueAnimator? = null

    internal var titleView: View? = null
    internal var minimizedTitleView: View? = null

    private val columnOffsets: SparseIntArray = SparseIntArray()

    private val sizeHelper: MeasureHelper
    private val columnWidths = SparseIntArray(4)

    init {
        sizeHelper = MeasureHelper
    }

    fun animateWidth(toMinimized: Boolean) {
        // The old animator is cancelled first so that its cancel listener clears widthAnimator
        // before the new one is assigned. Otherwise that listener could wipe out the new
        // reference.
        widthAnimator?.cancel()
        widthAnimator = if (toMinimized) minimizeAnimator else expandAnimator
        widthAnimator?.start()
    }

    fun obtainMinimizedTitleView(doNotShow: Boolean): View? {

        // The view is created once and cached, and later calls return the same view whatever
        // doNotShow says.
        val minimized = minimizedTitleView
        if (minimized != null) {
            return minimized
        }

        val adapter = adapter
        val titleView = adapter?.onCreateMinimizedTitleView(this)

        return titleView?.apply {
            val layoutParams = GanttChart.LayoutParams(layoutParams)
            layoutParams.row = 0
            layoutParams.column = 0
            setLayoutParams(layoutParams)
            alpha = if (doNotShow) 1f else 0f
        }?.also {
            minimizedTitleView = it
        }
    }

    fun obtainTitleView(i: Int, doNotShow: Boolean): View? {
        val titleView = titleView
        if (titleView != null) {
            return titleView
        }

        val adapter = adapter
        val view = adapter?.onCreateTitleView(this, i)

        return view?.apply {
            val layoutParams = GanttChart.LayoutParams(layoutParams)
            layoutParams.row = 0
            layoutParams.column = i
            setLayoutParams(layoutParams)
            alpha = if (doNotShow) 0f else 1f
        }?.also {
            this@TitleTable.titleView = it
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ganttChart = parent as GanttChart
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        columnOffsets.clear()

        // SparseIntArray keys iterate in ascending order, so the offsets are running sums. For
        // example, widths 100, 50 and 80 for columns 0, 1 and 2 give offsets 0, 100 and 150.
        val columns = columnWidths.keyIterator()
        var columnOffset = 0
        while (columns.hasNext()) {
            val column = columns.nextInt()
            columnOffsets.put(column, columnOffset)
            columnOffset += columnWidths.get(column)
        }

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childLp = child.layoutParams as GanttChart.LayoutParams
            val offset = columnOffsets.get(childLp.column)
            // Each child sits at the top edge at its measured size, shifted right by its column's
            // offset.
            child.layout(offset, 0, offset + child.measuredWidth, child.measuredHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // This only runs while currentWidth is 0. Once an animation sets it, the column widths are
        // not recomputed.
        if (currentWidth == ZERO) {
            sizeHelper.accumulateMaxSizes(this, columnWidths, null)

            expandedWidth = MeasureHelper.sumSizes(columnWidths)
            currentWidth = expandedWidth
        }

        if (minimizedWidth == ZERO) {
            val minimizedTitleView = obtainMinimizedTitleView(false)
            // Without a minimized view both widths match, so the width animation has nothing to
            // change.
            minimizedWidth = minimizedTitleView?.measuredWidth ?: expandedWidth
        }

        // The table takes its spec sizes whatever the spec mode.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        setMeasuredDimension(width, height)
    }

    companion object {
        const val ZERO = 0
        private const val ANIMATION_DURATION = 200L
    }
}
