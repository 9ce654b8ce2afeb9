/*
 * Reveals an underlay by dragging a surface view sideways. Child 0 is the underlay, laid out
 * against the configured drag edge, and child 1 is the surface, which fills the padded area and
 * moves only by translationX. onInterceptTouchEvent feeds events to onTouchEvent until a
 * horizontal drag passes touch slop, then takes the gesture; on release the surface snaps open or
 * shut. Away from rest, the surface is clipped to an outline whose corners facing the underlay
 * animate toward maxCornerRadius.
 */
package ru.zalvitia.smartstaff.customview.swipe_layout

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.graphics.Outline
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

import kotlin.math.abs

import ru.zalvitia.smartstaff.StyleableIds
import ru.zalvitia.smartstaff.core.utils.extensions.invisible
import ru.zalvitia.smartstaff.core.utils.extensions.visible

class SwipeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    internal enum class DragEdge { LEFT, RIGHT }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawX = 0f
    private var swipeEnabled = true
    private var swiping = false
    private var fullyOpen = false
    private var cornersRounded = false
    private var currentCornerRadius = 0f
    private var maxCornerRadius = 0f
    private var animationDuration = 0L
    /**
     * Difference between the surface's translationX and the finger's rawX at touch down, so the
     * surface follows the finger without jumping.
     */
    private var dragOffset = 0f

    private var dragEdge = DragEdge.RIGHT

    init {
        setupAttributes(attrs)
    }

    /**
     * Child order matters: index 0 is drawn first, underneath, and index 1 on top; onLayout
     * rejects any other child count.
     */
    private val surfaceView get() = getChildAt(1)
    private val underlayView get() = getChildAt(0)
    private val underlayViewWidth get() = underlayView.measuredWidth
    /**
     * Signed fully-open translation that stops maxCornerRadius short of the underlay width; e.g.
     * width 200 and radius 16 give -184 for RIGHT and 184 for LEFT.
     */
    private val maxSwipeOffset
        get() = when (dragEdge) {
            DragEdge.LEFT -> underlayViewWidth - maxCornerRadius
            DragEdge.RIGHT -> -underlayViewWidth + maxCornerRadius
        }
    /**
     * Fraction of the underlay width that the surface has moved, with the sign dropped; e.g.
     * translationX -120 over width 200 gives 0.6.
     */
    private val swipeProgress
        get() = abs(
            when (dragEdge) {
                DragEdge.LEFT -> surfaceView.translationX / underlayViewWidth
                DragEdge.RIGHT -> surfaceView.translationX / underlayViewWidth
            }
        )

    fun setSwipeEnabled(swipeEnabled: Boolean) {
        this.swipeEnabled = swipeEnabled
    }

    @SuppressLint("Recycle")
    private fun setupAttributes(
        attributes: AttributeSet?
    ) {
        val typedArray =
            context.obtainStyledAttributes(attributes, StyleableIds.SwipeLayout)
        try {
            // Attribute value 1 means LEFT and 2, which is also the default, means RIGHT; any
            // other value throws during construction.
            dragEdge =
                when (val mode = typedArray.getInteger(
                    StyleableIds.SwipeLayout_dragEdge,
                    2
                )) {
                    1 -> DragEdge.LEFT
                    2 -> DragEdge.RIGHT
                    else -> throw RuntimeException("No drag edge for value: $mode")
                }
            maxCornerRadius = typedArray.getDimension(
                StyleableIds.SwipeLayout_cornerRadius,
                0f
            )
            // Clamped at zero because ValueAnimator rejects negative durations.
            animationDuration = typedArray.getInteger(
                StyleableIds.SwipeLayout_roundCornersDurationMillis,
                0
            )
                .coerceAtLeast(0)
                .toLong()
        } finally {
            typedArray.recycle()
        }
    }

    private fun setCornerRadius(radius: Float) {
        currentCornerRadius = radius
        val x = surfaceView.translationX

        // The underlay is hidden only while the surface sits at rest with square corners.
        if (x == 0f && radius == 0f)
            underlayView.invisible()
        else
            underlayView.visible()

        surfaceView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(
                view: View,
                outline: Outline?
            ) {
                // The outline overhangs the surface by radius on the side away from the underlay,
                // so once clipToOutline applies it only the corners facing the underlay look
                // rounded.
                val left = when (dragEdge) {
                    DragEdge.LEFT -> 0
                    DragEdge.RIGHT -> -radius.toInt()
                }
                val right = when (dragEdge) {
                    DragEdge.LEFT -> radius.toInt() + surfaceView.width
                    DragEdge.RIGHT -> surfaceView.width
                }
                outline?.setRoundRect(left, 0, right, surfaceView.height, radius)
            }
        }
    }

    private fun setCornersRounded(newValue: Boolean) {
        // This early return keeps the per-frame updates of the move animation from starting a new
        // corner animation on every frame.
        if (cornersRounded == newValue)
            return

        if (newValue) {
            // Starts from currentCornerRadius, so rounding resumes from the radius last drawn;
            // cornersRounded changes at once, before the animation finishes.
            ValueAnimator.ofFloat(currentCornerRadius, maxCornerRadius).apply {
                addUpdateListener {
                    val animVal = it.animatedValue as Float
                    setCornerRadius(animVal)
                }
                duration = animationDuration
            }.start()

        } else {
            ValueAnimator.ofFloat(currentCornerRadius, 0f).apply {
                addUpdateListener {
                    val animVal = it.animatedValue as Float
                    setCornerRadius(animVal)
                }
                duration = animationDuration
            }.start()
        }
        cornersRounded = newValue
    }

    private fun setSwiping(value: Boolean) {
        // Keeps the parent from intercepting touches while swiping.
        parent.requestDisallowInterceptTouchEvent(value)
        swiping = value
    }

    private fun animateSurfaceX(
        duration: Long,
        targetValue: Float
    ) {
        surfaceView.animate()
            .translationX(targetValue)
            .setDuration(duration)
            .setUpdateListener {
                val surfaceX = surfaceView.translationX
                // Corners round once the surface is more than 1 px from rest and flatten again as
                // it returns.
                setCornersRounded(abs(surfaceX) > 1f)
            }
            .start()
    }

    /**
     * While not yet swiping, each event is passed to onTouchEvent so the down position and slop
     * check happen even while a child owns the gesture; returning swiping then takes over the
     * event stream once the drag is confirmed.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = if (swipeEnabled) {
        when {
            !swiping -> onTouchEvent(event)
        }
        swiping
    } else super.onInterceptTouchEvent(event)

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        if (childCount != 2) throw RuntimeException("Layout must have two children")

        surfaceView.layout(
            paddingLeft,
            paddingTop,
            measuredWidth - paddingRight,
            measuredHeight - paddingBottom
        )

        surfaceView.elevation = 0f
        surfaceView.clipToOutline = true

        val y = paddingTop
        val maxWidth = measuredWidth
        val maxHeight = measuredHeight

        // The underlay keeps its measured width and sits flush against the padded edge that the
        // surface slides away from.
        val left = when (dragEdge) {
            DragEdge.LEFT -> paddingLeft
            DragEdge.RIGHT -> maxWidth - paddingRight - underlayViewWidth
        }
        val right = when (dragEdge) {
            DragEdge.LEFT -> paddingLeft + underlayViewWidth
            DragEdge.RIGHT -> maxWidth - paddingRight
        }

        setCornerRadius(currentCornerRadius)

        underlayView.layout(
            left,
            y,
            right,
            maxHeight - paddingBottom
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!swipeEnabled) return super.onTouchEvent(event)

        when {
            event == null ->
                return false

            event.action == MotionEvent.ACTION_DOWN ->
                downRawX = event.rawX

            event.action == MotionEvent.ACTION_MOVE -> {
                if (!swiping && abs(event.rawX - downRawX) > touchSlop)
                    setSwiping(true)
            }

            event.action == MotionEvent.ACTION_UP
                || event.action == MotionEvent.ACTION_CANCEL ->
                setSwiping(false)
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A zero-duration animation to the current x replaces any running snap, so the
                // finger takes over from where the surface is.
                val surfaceX = surfaceView.translationX
                dragOffset = surfaceView.translationX - event.rawX
                animateSurfaceX(0, surfaceX)
            }

            MotionEvent.ACTION_MOVE -> {
                // rawX plus dragOffset keeps the grab point: translationX -184 and a down at rawX
                // 300 give an offset of -484, so moving to 350 yields -134, clamped to [-184, 0]
                // for RIGHT.
                val x = when (dragEdge) {
                    DragEdge.LEFT ->
                        (event.rawX + dragOffset)
                            .coerceIn(0f, maxSwipeOffset)
                    DragEdge.RIGHT ->
                        (event.rawX + dragOffset)
                            .coerceIn(maxSwipeOffset, 0f)
                }
                val surfaceX = abs(surfaceView.x)
                animateSurfaceX(0, x)
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Releasing past half the underlay width opens the surface fully, otherwise it
                // closes; e.g. progress 0.6 snaps to maxSwipeOffset over 150 ms.
                val offset = when {
                    swipeProgress > 0.5f -> {
                        if (!fullyOpen)
                            fullyOpen = true

                        maxSwipeOffset
                    }

                    else -> {
                        if (fullyOpen)
                            fullyOpen = false

                        0f
                    }
                }
                animateSurfaceX(
                    duration = 150,
                    targetValue = offset
                )
            }
        }

        return true
    }

}
