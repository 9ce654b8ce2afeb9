// Stand-in for chrisbanes PhotoView (com.github.chrisbanes:PhotoView): an ImageView zoomed by pinch and double tap, panned by drag.
package com.github.chrisbanes.photoview

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * The image is fitted into the view (scale 1) and can be zoomed between [minimumScale] and
 * [maximumScale]; a double tap steps 1 -> medium -> maximum -> 1. Panning is kept inside the image.
 */
open class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatImageView(context, attrs, defStyle) {

    var minimumScale = 1f
        private set
    var mediumScale = 1.75f
        private set
    var maximumScale = 3f
        private set

    private val baseMatrix = Matrix()
    private val suppMatrix = Matrix()
    private val drawMatrix = Matrix()

    val scale: Float
        get() = FloatArray(9).also { suppMatrix.getValues(it) }[Matrix.MSCALE_X]

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val target = (scale * detector.scaleFactor).coerceIn(minimumScale, maximumScale)
            zoomBy(target / scale, detector.focusX, detector.focusY)
            return true
        }
    })

    /**
     * There is no onFling here, so a drag stops where the finger lifts, while PhotoView keeps the
     * image moving after a fling.
     */
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            if (scaleDetector.isInProgress) return false
            suppMatrix.postTranslate(-dx, -dy)
            applyMatrix()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            val next = when {
                scale < mediumScale -> mediumScale
                scale < maximumScale -> maximumScale
                else -> minimumScale
            }
            // The zoom jumps at once here, while PhotoView animates the double-tap zoom.
            zoomBy(next / scale, e.x, e.y)
            return true
        }
    })

    init {
        super.setScaleType(ScaleType.MATRIX)
    }

    /** Sets all three zoom levels; they must rise strictly: minimum < medium < maximum. */
    fun setScaleLevels(minimumScale: Float, mediumScale: Float, maximumScale: Float) {
        require(minimumScale < mediumScale) { "Minimum zoom has to be less than Medium zoom" }
        require(mediumScale < maximumScale) { "Medium zoom has to be less than Maximum zoom" }
        this.minimumScale = minimumScale
        this.mediumScale = mediumScale
        this.maximumScale = maximumScale
        zoomBy(scale.coerceIn(minimumScale, maximumScale) / scale, width / 2f, height / 2f)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // Whenever the image is zoomed, the parent is never allowed to take the gesture here.
        // PhotoView by default lets the parent intercept once the image has been dragged against
        // its edge.
        parent?.requestDisallowInterceptTouchEvent(scale > minimumScale)
        return true
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        resetMatrix()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        if (changed) resetMatrix()
        return changed
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        suppMatrix.postScale(factor, factor, focusX, focusY)
        applyMatrix()
    }

    private fun resetMatrix() {
        val d = drawable
        baseMatrix.reset()
        suppMatrix.reset()
        if (d != null && width > 0 && height > 0 && d.intrinsicWidth > 0 && d.intrinsicHeight > 0) {
            baseMatrix.setRectToRect(
                RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                Matrix.ScaleToFit.CENTER,
            )
        }
        applyMatrix()
    }

    /** Keeps the zoomed image covering the view where it is larger, centred where it is smaller. */
    private fun applyMatrix() {
        val d = drawable
        if (d != null) {
            drawMatrix.set(baseMatrix)
            drawMatrix.postConcat(suppMatrix)
            val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            drawMatrix.mapRect(rect)
            suppMatrix.postTranslate(correction(rect.left, rect.right, width), correction(rect.top, rect.bottom, height))
        }
        drawMatrix.set(baseMatrix)
        drawMatrix.postConcat(suppMatrix)
        imageMatrix = drawMatrix
    }

    private fun correction(start: Float, end: Float, size: Int): Float = when {
        end - start <= size -> (size - (end - start)) / 2f - start
        start > 0 -> -start
        end < size -> size - end
        else -> 0f
    }
}
