// Stand-in for MPAndroidChart's BarLineChartBase and BarChart (com.github.PhilJay:MPAndroidChart): a static bar chart view with axes, grid and labels.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Lays out the content area inside the axis labels, draws the grid lines and labels of the
 * enabled axes and hands the data to [renderer]. Touch, scaling and dragging settings are kept
 * for the callers; this chart does not zoom.
 */
abstract class BarLineChartBase<T : ChartData<*>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * The description and legend are held but onDraw never draws them; MPAndroidChart draws both
     * when they are enabled.
     */
    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)
    val animator = ChartAnimator()
    val viewPortHandler = ViewPortHandler()

    var isDragEnabled = true
    var extraBottomOffset = 0f
    private var drawGridBackground = false
    private var scaleEnabled = true
    private var touchEnabled = true
    private var drawBorders = false

    protected val leftTransformer = Transformer(viewPortHandler)
    protected val rightTransformer = Transformer(viewPortHandler)
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    var data: T? = null
        set(value) {
            field = value
            invalidate()
        }

    fun setDrawGridBackground(enabled: Boolean) { drawGridBackground = enabled }

    fun setScaleEnabled(enabled: Boolean) { scaleEnabled = enabled }

    fun setTouchEnabled(enabled: Boolean) { touchEnabled = enabled }

    fun setDrawBorders(enabled: Boolean) { drawBorders = enabled }

    fun setHardwareAccelerationEnabled(enabled: Boolean) {
        setLayerType(if (enabled) LAYER_TYPE_HARDWARE else LAYER_TYPE_SOFTWARE, null)
    }

    fun getTransformer(axis: YAxis.AxisDependency): Transformer =
        if (axis == YAxis.AxisDependency.LEFT) leftTransformer else rightTransformer

    /**
     * This is always false here; MPAndroidChart returns whether the y axis of that side is
     * inverted.
     */
    fun isInverted(axis: YAxis.AxisDependency): Boolean = false

    protected abstract fun drawData(canvas: Canvas)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without data nothing is drawn; MPAndroidChart draws its no-data text instead.
        val d = data ?: return
        xAxis.calculate(d.xMin, d.xMax)
        // Both y axes take the range of all the data sets; MPAndroidChart gives each axis the
        // range of the sets that depend on it.
        axisLeft.calculate(minOf(d.yMin, 0f), d.yMax)
        axisRight.calculate(minOf(d.yMin, 0f), d.yMax)
        listOf(xAxis, axisLeft, axisRight).forEach { it.computeLabels() }

        viewPortHandler.setChartDimens(width.toFloat(), height.toFloat())
        val leftLabels = if (axisLeft.isEnabled) labelWidth(axisLeft) + axisLeft.xOffset else 0f
        val rightLabels = if (axisRight.isEnabled) labelWidth(axisRight) + axisRight.xOffset else 0f
        val xLabels = if (xAxis.isEnabled) xAxis.textSize + xAxis.yOffset else 0f
        viewPortHandler.restrainViewPort(
            paddingLeft + leftLabels,
            paddingTop + Utils.convertDpToPixel(5f),
            paddingRight + rightLabels,
            paddingBottom + xLabels + Utils.convertDpToPixel(extraBottomOffset),
        )
        leftTransformer.prepareMatrixValuePx(xAxis.mAxisMinimum, xAxis.mAxisRange, axisLeft.mAxisRange, axisLeft.mAxisMinimum)
        rightTransformer.prepareMatrixValuePx(xAxis.mAxisMinimum, xAxis.mAxisRange, axisRight.mAxisRange, axisRight.mAxisMinimum)

        val rect = viewPortHandler.contentRect
        if (drawGridBackground) canvas.drawRect(rect, Paint().apply { color = Color.rgb(240, 240, 240) })
        if (axisLeft.isEnabled) drawYAxis(canvas, axisLeft, leftTransformer, rect.left - axisLeft.xOffset, Paint.Align.RIGHT)
        if (axisRight.isEnabled) drawYAxis(canvas, axisRight, rightTransformer, rect.right + axisRight.xOffset, Paint.Align.LEFT)
        if (xAxis.isEnabled) drawXAxis(canvas)
        // The data is not clipped to the content area; MPAndroidChart clips it there by default.
        drawData(canvas)
        if (drawBorders) canvas.drawRect(rect, linePaint.apply { color = Color.BLACK; strokeWidth = 1f })
    }

    private fun labelWidth(axis: AxisBase): Float {
        applyText(axis)
        return axis.entries.maxOfOrNull { labelPaint.measureText(axis.valueFormatter.getAxisLabel(it, axis)) } ?: 0f
    }

    private fun applyText(axis: AxisBase) {
        labelPaint.textSize = axis.textSize
        labelPaint.color = axis.textColor
        labelPaint.typeface = axis.typeface
    }

    private fun drawYAxis(canvas: Canvas, axis: YAxis, trans: Transformer, x: Float, align: Paint.Align) {
        val rect = viewPortHandler.contentRect
        val points = FloatArray(axis.entries.size * 2) { if (it % 2 == 1) axis.entries[it / 2] else 0f }
        trans.pointValuesToPixel(points)
        applyText(axis)
        labelPaint.textAlign = align
        for (i in axis.entries.indices) {
            val y = points[i * 2 + 1]
            if (axis.mDrawGridLines) {
                linePaint.color = axis.gridColor
                linePaint.strokeWidth = axis.gridLineWidth
                canvas.drawLine(rect.left, y, rect.right, y, linePaint)
            }
            canvas.drawText(axis.valueFormatter.getAxisLabel(axis.entries[i], axis), x, y + axis.textSize / 3f, labelPaint)
        }
        if (axis.mDrawAxisLine) {
            linePaint.color = axis.axisLineColor
            val ax = if (axis.axisDependency == YAxis.AxisDependency.LEFT) rect.left else rect.right
            canvas.drawLine(ax, rect.top, ax, rect.bottom, linePaint)
        }
    }

    private fun drawXAxis(canvas: Canvas) {
        val rect = viewPortHandler.contentRect
        val points = FloatArray(xAxis.entries.size * 2) { if (it % 2 == 0) xAxis.entries[it / 2] else 0f }
        leftTransformer.pointValuesToPixel(points)
        applyText(xAxis)
        labelPaint.textAlign = Paint.Align.CENTER
        val top = xAxis.mPosition == XAxis.XAxisPosition.TOP || xAxis.mPosition == XAxis.XAxisPosition.TOP_INSIDE
        val y = if (top) rect.top - xAxis.yOffset else rect.bottom + xAxis.yOffset + xAxis.textSize
        for (i in xAxis.entries.indices) {
            val x = points[i * 2]
            if (xAxis.mDrawGridLines) {
                linePaint.color = xAxis.gridColor
                linePaint.strokeWidth = xAxis.gridLineWidth
                canvas.drawLine(x, rect.top, x, rect.bottom, linePaint)
            }
            canvas.drawText(xAxis.valueFormatter.getAxisLabel(xAxis.entries[i], xAxis), x, y, labelPaint)
        }
        if (xAxis.mDrawAxisLine) {
            linePaint.color = xAxis.axisLineColor
            val ay = if (top) rect.top else rect.bottom
            canvas.drawLine(rect.left, ay, rect.right, ay, linePaint)
        }
    }
}

/** Bars of a [BarData], drawn by [renderer] (replaceable, e.g. by a renderer with rounded bars). */
open class BarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BarLineChartBase<BarData>(context, attrs, defStyleAttr), BarDataProvider {

    private var drawBarShadow = false

    var renderer: BarChartRenderer = BarChartRenderer(this, animator, viewPortHandler)
        set(value) {
            field = value
            invalidate()
        }

    fun setDrawBarShadow(enabled: Boolean) { drawBarShadow = enabled }

    override fun getBarData(): BarData? = data

    override fun isDrawBarShadowEnabled(): Boolean = drawBarShadow

    override fun drawData(canvas: Canvas) {
        renderer.initBuffers()
        // Only the bars are drawn; MPAndroidChart also has the renderer draw values, highlights
        // and extras.
        renderer.drawData(canvas)
    }
}
