// Stand-in for MPAndroidChart's BarChartRenderer (com.github.PhilJay:MPAndroidChart): draws each data set's bars (and shadows) into the content area.
package com.github.mikephil.charting.renderer

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.buffer.BarBuffer
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.ViewPortHandler

open class BarChartRenderer(
    @JvmField protected val mChart: BarDataProvider,
    @JvmField protected val mAnimator: ChartAnimator,
    @JvmField protected val mViewPortHandler: ViewPortHandler,
) {
    @JvmField protected val mRenderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    @JvmField protected val mShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    @JvmField protected var mBarBuffers: Array<BarBuffer> = emptyArray()

    fun initBuffers() {
        val data = mChart.getBarData() ?: return
        mBarBuffers = Array(data.dataSetCount) { BarBuffer(data.dataSets[it].entryCount * 4) }
    }

    fun drawData(c: Canvas) {
        val data = mChart.getBarData() ?: return
        if (mBarBuffers.size != data.dataSetCount) initBuffers()
        data.dataSets.forEachIndexed { i, set -> if (set.entryCount > 0) drawDataSet(c, set, i) }
    }

    protected open fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {
        val trans = mChart.getTransformer(dataSet.axisDependency)
        mShadowPaint.color = dataSet.barShadowColor
        // Only the data set's single colour is painted and gradientColor is never read, whereas
        // MPAndroidChart's renderer fills bars with a LinearGradient when a gradient colour is
        // set.
        mRenderPaint.color = dataSet.color
        val buffer = mBarBuffers[index]
        buffer.phaseX = mAnimator.phaseX
        buffer.phaseY = mAnimator.phaseY
        buffer.barWidth = mChart.getBarData()!!.barWidth
        buffer.inverted = mChart.isInverted(dataSet.axisDependency)
        buffer.feed(dataSet)
        trans.pointValuesToPixel(buffer.buffer)
        val b = buffer.buffer
        for (j in b.indices step 4) {
            if (!mViewPortHandler.isInBoundsLeft(b[j + 2])) continue
            if (!mViewPortHandler.isInBoundsRight(b[j])) break
            if (mChart.isDrawBarShadowEnabled()) {
                c.drawRect(b[j], mViewPortHandler.contentRect.top, b[j + 2], mViewPortHandler.contentRect.bottom, mShadowPaint)
            }
            c.drawRect(b[j], b[j + 1], b[j + 2], b[j + 3], mRenderPaint)
        }
    }
}
