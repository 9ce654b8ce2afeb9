/*
 * Draws an amplitude sample as rounded bars scaled to the largest value, split at the progress
 * position into two paints, and turns touches into progress. Sizes default to dp values, and
 * WaveformView attributes can override them. Progress from setProgress and from touch both go
 * through updateProgress, which clamps, redraws and notifies the listener with the fromUser and
 * isActionUp flags.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.view.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import ru.zalvitia.smartstaff.R

/**
 * Voice message waveform: one rounded bar per sample, the part up to [progress] (of
 * [maxProgress]) in the progress colour. While enabled, a touch or drag seeks.
 */
class WaveformView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var sample: IntArray? = null
    private var waveWidth = 2f * resources.displayMetrics.density
    private var waveGap = 2f * resources.displayMetrics.density
    private var waveMinHeight = 2f * resources.displayMetrics.density
    private var cornerRadius = 1f * resources.displayMetrics.density
    var maxProgress = 100f
    var progress = 0f
        private set

    /**
     * The JVM setter is renamed so that it doesn't clash with setOnProgressChanged below, which
     * takes the same parameter type.
     */
    @set:JvmName("setProgressListener")
    var onProgressChanged: WaveformOnProgressChanged? = null

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLUE }
    private val bar = RectF()

    init {
        context.obtainStyledAttributes(attrs, R.styleable.WaveformView, defStyleAttr, 0).apply {
            backgroundPaint.color = getColor(R.styleable.WaveformView_wave_background_color, backgroundPaint.color)
            progressPaint.color = getColor(R.styleable.WaveformView_wave_progress_color, progressPaint.color)
            cornerRadius = getDimension(R.styleable.WaveformView_wave_corner_radius, cornerRadius)
            waveGap = getDimension(R.styleable.WaveformView_wave_gap, waveGap)
            waveWidth = getDimension(R.styleable.WaveformView_wave_width, waveWidth)
            waveMinHeight = getDimension(R.styleable.WaveformView_wave_min_height, waveMinHeight)
            maxProgress = getFloat(R.styleable.WaveformView_wave_max_progress, maxProgress)
            progress = getFloat(R.styleable.WaveformView_wave_progress, progress)
            recycle()
        }
    }

    fun getSample(): IntArray? = sample

    /** Takes the amplitudes of a recording; bars are scaled to the largest one. */
    fun setSampleFrom(values: List<Int>) {
        sample = values.toIntArray()
        invalidate()
    }

    fun setProgress(value: Float) {
        updateProgress(value, fromUser = false, isActionUp = false)
    }

    fun setOnProgressChanged(listener: WaveformOnProgressChanged?) {
        onProgressChanged = listener
    }

    private fun updateProgress(value: Float, fromUser: Boolean, isActionUp: Boolean) {
        // Clamping keeps progress within 0..maxProgress, e.g. 130 with a maximum of 100 becomes
        // 100 and -5 becomes 0. The listener gets the clamped value.
        progress = value.coerceIn(0f, maxProgress)
        invalidate()
        onProgressChanged?.onProgressChanged(this, progress, fromUser, isActionUp)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val values = sample ?: return
        if (values.isEmpty()) return
        val available = (height - paddingTop - paddingBottom).toFloat()
        // An all-zero or non-positive sample divides by 1 instead, so every bar falls to
        // waveMinHeight.
        val maxValue = values.maxOrNull()?.takeIf { it > 0 } ?: 1
        // Example: width 200, 10px padding on each side and progress 50 of 100 give progressX = 10
        // + 180 × 0.5 = 100. Bars starting left of 100 use the progress paint.
        val progressX = paddingLeft + (width - paddingLeft - paddingRight) * (progress / maxProgress)
        var x = paddingLeft.toFloat()
        for (value in values) {
            // Bars that would cross the right padding are dropped. With 180px of content, 4px bars
            // and 4px gaps, x runs 10, 18, … 186, which gives 23 bars.
            if (x + waveWidth > width - paddingRight) break
            // E.g. 40px of height, a value of 5 and a maximum of 20 give a 10px bar, which the
            // next line centres vertically.
            val barHeight = (available * value / maxValue).coerceAtLeast(waveMinHeight)
            val top = paddingTop + (available - barHeight) / 2
            bar.set(x, top, x + waveWidth, top + barHeight)
            canvas.drawRoundRect(bar, cornerRadius, cornerRadius, if (x < progressX) progressPaint else backgroundPaint)
            x += waveWidth + waveGap
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val contentWidth = (width - paddingLeft - paddingRight).coerceAtLeast(1)
        // The touch x maps linearly onto progress: x 100 with 10px of left padding over 180px of
        // content gives 50 of 100. Points past either edge are clamped in updateProgress.
        val value = (event.x - paddingLeft) / contentWidth * maxProgress
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                updateProgress(value, fromUser = true, isActionUp = false)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> updateProgress(value, fromUser = true, isActionUp = true)
            else -> return false
        }
        return true
    }
}
