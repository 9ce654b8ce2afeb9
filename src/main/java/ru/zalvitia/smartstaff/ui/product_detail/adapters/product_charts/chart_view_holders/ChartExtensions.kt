/*
 * Extension functions that configure MPAndroidChart axes by writing their fields directly.
 * setBaseChartStyle switches off touch, the description, the legend and the right axis, then
 * applies shared text and grid styling to the x axis and left axis. The view holder calls it
 * before the per-quarter functions. setBarXAxisLabels and setLineXAxisLabels pin the x range to
 * the label list and install XAxisValueFormatter. setYAxisLabels pins the y range and label count
 * and installs YAxisValueFormatter.
 */
package ru.zalvitia.smartstaff.ui.product_detail.adapters.product_charts.chart_view_holders

import android.content.Context

import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.utils.Utils

import androidx.core.content.res.ResourcesCompat

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.product_detail.models.YAxisRangeLabel

fun XAxis.setBarXAxisLabels(labels: List<String>) {
    when {
        // An empty list returns at once, leaving the range and formatter from any earlier call in
        // place.
        labels.isEmpty() -> return
        else -> {
            // Axis range from zero to the number of labels
            this.mCustomAxisMin = true
            this.mAxisMinimum = 0f
            this.mAxisRange = Math.abs(this.mAxisMaximum - 0f)
            val maxValue = labels.size.toFloat()
            this.mCustomAxisMax = true
            // The range 0 to n gives each label a slot one unit wide, and centered labels put each
            // label text in the middle of its slot.
            this.mAxisMaximum = maxValue
            this.mAxisRange = Math.abs(maxValue - this.mAxisMinimum)

            // Не отображать больше 25-ти значений для бара
            var labelCount = labels.size
            if (labelCount > 25) labelCount = 25
            // Clamped to 2..25, so 1 label gives 2 and 30 labels give 25.
            this.mLabelCount = if (labelCount < 2) 2 else labelCount
            this.mForceLabels = false
            this.mCenterAxisLabels = true

            this.mAxisValueFormatter = XAxisValueFormatter(labels)
        }
    }
}

fun BarLineChartBase<*>.setBaseChartStyle() {
    description.isEnabled = false
    setDrawGridBackground(false)
    setScaleEnabled(false)
    setTouchEnabled(false)
    isDragEnabled = false
    extraBottomOffset = 16f
    setDrawBorders(false)

    axisRight.isEnabled = false
    legend.isEnabled = false

    setHardwareAccelerationEnabled(true)

    xAxis.setupBaseConfiguration(context)
    axisLeft.setupBaseConfiguration(context)
}

fun XAxis.setLineXAxisLabels(labels: List<String>) {
    when {
        labels.isEmpty() -> return
        else -> {
            // Не отображать больше 25-ти значений для графика
            var labelCount = labels.size
            if (labelCount > 25) labelCount = 25
            this.mLabelCount = if (labelCount < 2) 2 else labelCount
            // Forced labels are spread evenly over the range. With the range 0 to n-1 set below,
            // up to 25 labels land on whole x values, one per point.
            this.mForceLabels = true

            // Axis range from zero to the index of the last label
            this.mCustomAxisMin = true
            this.mAxisMinimum = 0f
            this.mAxisRange = Math.abs(this.mAxisMaximum - 0f)
            val maxValue = (labels.size - 1).toFloat()
            this.mCustomAxisMax = true
            this.mAxisMaximum = maxValue
            this.mAxisRange = Math.abs(maxValue - this.mAxisMinimum)

            this.mAxisValueFormatter = XAxisValueFormatter(labels)
        }
    }
}

/**
 * Unlike the x functions there is no empty check, so an empty list still sets the range with two
 * labels. Forced labels split min to max evenly, so five base lines on 0..100 give labels at 0,
 * 25, 50, 75 and 100.
 */
fun YAxis.setYAxisLabels(
    minYValue: Float,
    maxYValue: Float,
    yAxisBaseLines: List<YAxisRangeLabel>
) {
    // Не отображать больше 25-ти значений для бара
    var labelCount = yAxisBaseLines.size
    if (labelCount > 25) labelCount = 25
    this.mLabelCount = if (labelCount < 2) 2 else labelCount
    this.mForceLabels = true

    this.mCustomAxisMin = true
    this.mAxisMinimum = minYValue
    this.mAxisRange = Math.abs(this.mAxisMaximum - minYValue)
    this.mCustomAxisMax = true
    this.mAxisMaximum = maxYValue
    this.mAxisRange = Math.abs(maxYValue - this.mAxisMinimum)

    this.mAxisValueFormatter = YAxisValueFormatter(yAxisBaseLines)
}

fun XAxis.setupBaseConfiguration(context: Context) {
    val resources = context.resources
    val theme = context.theme
    val scale = resources.displayMetrics.density

    // Leaves an 8 dp gap between the x labels and the chart content.
    this.yOffset = Utils.convertDpToPixel(8f)

    this.mDrawAxisLine = false

    this.typeface = ResourcesCompat.getFont(context, R.font.roboto)
    // Text size in dp, limited to 6..24
    var fontSize = resources.getDimension(R.dimen.font_medium_3) / scale
    when {
        fontSize > 24f -> fontSize = 24f
        fontSize < 6f -> fontSize = 6f
    }
    this.textSize = Utils.convertDpToPixel(fontSize)

    this.textColor = ResourcesCompat.getColor(resources, R.color.grey, theme)

    // With grid lines and the axis line off, the x axis shows only its labels, placed below the
    // chart.
    this.mDrawGridLines = false

    this.mPosition = XAxis.XAxisPosition.BOTTOM
}

fun YAxis.setupBaseConfiguration(context: Context) {
    val resources = context.resources
    val theme = context.theme
    val scale = resources.displayMetrics.density

    this.xOffset = Utils.convertDpToPixel(20f)

    this.mDrawAxisLine = false

    this.typeface = ResourcesCompat.getFont(context, R.font.roboto)
    // Text size in dp, limited to 6..24
    var fontSize = resources.getDimension(R.dimen.font_small) / scale
    when {
        fontSize > 24f -> fontSize = 24f
        fontSize < 6f -> fontSize = 6f
    }
    this.textSize = Utils.convertDpToPixel(fontSize)

    this.textColor = ResourcesCompat.getColor(resources, R.color.grey, theme)

    // The left axis keeps its grid lines, drawn 1 dp wide in the divider color at each y label.
    this.gridLineWidth = Utils.convertDpToPixel(1f)

    this.gridColor = ResourcesCompat.getColor(resources, R.color.colorDivider3, theme)
}
