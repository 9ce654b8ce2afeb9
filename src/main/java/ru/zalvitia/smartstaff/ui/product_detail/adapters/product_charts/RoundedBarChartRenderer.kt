/*
 * Draws the bars of an MPAndroidChart bar chart with only their top corners rounded. Each bar can
 * be filled with a vertical gradient and can have a full-height shadow behind it. drawDataSet is
 * the single entry point: it sets the corner radii in the shared corners field and turns the data
 * set's entries into pixel rectangles in a BarBuffer. Then, for each visible bar, it calls
 * drawShadow, sets the paint's shader from buildLinearGradient and calls drawBar. drawBar and
 * drawShadow choose a rounded path or a plain rectangle by the radius, so corners must be set
 * before either runs.
 */
package ru.zalvitia.smartstaff.ui.product_detail.adapters.product_charts

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

import com.github.mikephil.charting.renderer.BarChartRenderer

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.buffer.BarBuffer
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.ViewPortHandler

class RoundedBarChartRenderer(
    chart: BarDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : BarChartRenderer(chart, animator, viewPortHandler) {

    /**
     * Holds eight radii as x/y pairs for drawRoundRect and is reassigned on every drawDataSet
     * call. If drawRoundRect ran before the first drawDataSet, reading it would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var corners: FloatArray

    /**
     * Builds a purely vertical gradient at the bar's left x, running from the content area's
     * bottom (startColor) up to the bar's top (endColor), so each bar stretches the same color
     * ramp over its own height. Returns null when the data set has no gradient color.
     */
    private fun buildLinearGradient(
        dataSet: IBarDataSet,
        buffer: BarBuffer,
        index: Int
    ): LinearGradient? {
        val gradientColor = dataSet.gradientColor

        val x = buffer.buffer[index]
        val top = mViewPortHandler.contentRect.bottom
        val y = buffer.buffer[index + 1]

        return gradientColor?.let {
            LinearGradient(
                x,
                top,
                x,
                y,
                it.startColor,
                it.endColor,
                Shader.TileMode.MIRROR
            )
        }
    }

    /**
     * Reads the bar as left, top, right and bottom from buffer positions index to index+3 and
     * draws it with mRenderPaint, rounded only when cornerRadius is above zero.
     */
    private fun drawBar(
        c: Canvas,
        cornerRadius: Float,
        buffer: BarBuffer,
        index: Int
    ) {
        if (cornerRadius > 0f) {
            drawRoundRect(
                c,
                buffer.buffer[index],
                buffer.buffer[index + 1],
                buffer.buffer[index + 2],
                buffer.buffer[index + 3],
                mRenderPaint
            )
        } else {
            drawRect(
                c,
                buffer.buffer[index],
                buffer.buffer[index + 1],
                buffer.buffer[index + 2],
                buffer.buffer[index + 3],
                mRenderPaint
            )
        }
    }

    private fun drawRect(
        c: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        paint: Paint
    ) {
        c.drawRect(left, top, right, bottom, paint)
    }

    private fun drawRoundRect(
        c: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        paint: Paint
    ) {
        val path = Path().apply {
            addRoundRect(
                RectF(left, top, right, bottom),
                corners,
                Path.Direction.CW
            )
        }
        c.drawPath(path, paint)
    }

    /**
     * The shadow takes the bar's horizontal extent but the content area's full height. With a
     * positive radius its top corners are rounded like the bar's.
     */
    private fun drawShadow(
        c: Canvas,
        cornerRadius: Float,
        buffer: BarBuffer,
        index: Int
    ) {
        if (cornerRadius > 0f) {
            drawRoundRect(
                c,
                buffer.buffer[index],
                mViewPortHandler.contentRect.top,
                buffer.buffer[index + 2],
                mViewPortHandler.contentRect.bottom,
                mShadowPaint
            )
        } else {
            drawRect(
                c,
                buffer.buffer[index],
                mViewPortHandler.contentRect.top,
                buffer.buffer[index + 2],
                mViewPortHandler.contentRect.bottom,
                mShadowPaint
            )
        }
    }

    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {
        // Half of mViewPortHandler.chartWidth is the corner radius. The array below holds x/y radius pairs
        // in Path.addRoundRect order: top-left, top-right, bottom-right, bottom-left.
        val radius = mViewPortHandler.chartWidth / 2

        // Only the top corners of a bar are rounded
        corners = floatArrayOf(
            radius, radius,
            radius, radius,
            0f, 0f,
            0f, 0f
        )

        val trans = mChart.getTransformer(dataSet.axisDependency)
        mShadowPaint.color = dataSet.barShadowColor
        mRenderPaint.color = dataSet.color

        val buffer = mBarBuffers[index]
        // Phases of 1 place every bar at its full value whatever the chart animator's phase is.
        buffer.phaseX = 1f
        buffer.phaseY = 1f
        buffer.barWidth = mChart.getBarData()!!.barWidth
        mChart.isInverted(dataSet.axisDependency)
        buffer.inverted = false
        // feed writes four values per entry into buffer.buffer in data coordinates, and
        // pointValuesToPixel below converts them in place to screen pixels.
        buffer.feed(dataSet)

        trans.pointValuesToPixel(buffer.buffer)

        for (j in 0 until buffer.buffer.size step 4) {
            // A bar whose right edge is left of the viewport is skipped. The first bar whose left
            // edge lies past the right bound ends drawing for this whole data set, so later bars
            // are treated as lying further right.
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue
            }

            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                return
            }

            // The shadow is drawn first so the bar is painted over it.
            if (mChart.isDrawBarShadowEnabled()) {
                drawShadow(c, radius, buffer, j)
            }

            // The shader is set for every bar because mRenderPaint is shared, and a null result
            // removes the previous bar's gradient.
            this.mRenderPaint.setShader(
                buildLinearGradient(dataSet, buffer, j)
            )

            drawBar(c, radius, buffer, j)
        }
    }
}
