/*
 * Implements a swipeable row built from exactly two children: the first is an underlay of actions
 * and the second is a surface the user drags sideways to reveal part of it. Touches pass from
 * onInterceptTouchEvent into onTouchEvent. There a drag direction is picked and the surface
 * follows the finger through zero-length animations. On release it snaps open or closed and
 * reports through swipeListener. Every surface animation frame re-evaluates cornersRounded, whose
 * setter animates the outline radius through CornerRadiusUpdater and applyCornerRadius. Swipe
 * limits come from measured widths, so they hold only after measuring.
 */
package ru.zalvitia.smartstaff.customview.swipe_layout

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.Space
import kotlin.math.abs
import ru.zalvitia.smartstaff.StyleableIds
import ru.zalvitia.smartstaff.core.utils.extensions.invisible
import ru.zalvitia.smartstaff.core.utils.extensions.visible

class TwoSideSwipeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Chosen from the drag direction while the row is closed and kept while it is open; it decides
     * which run of underlay children sets the width and the sign of the open offset.
     */
    var dragEdge: DragEdge

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var animationDuration: Long = 0L
    /**
     * The radius the surface reaches while shifted; it is also subtracted from the open offset, so
     * the surface stops that far short of the underlay width.
     */
    private var maxCornersRadius: Float = 0f
    /**
     * The last applied radius, so a new corner animation starts from wherever the previous one
     * reached.
     */
    private var currentCornersRadius: Float = 0f
    /**
     * A change of shift side restarts the corner animation even when the rounded state is
     * unchanged.
     */
    private var lastSurfaceShifted = false

    private var lastActionDownX = 0f
    /**
     * Surface X minus finger X at ACTION_DOWN, so the surface keeps its distance from the finger
     * while dragged.
     */
    private var dragOffset = 0f

    private var isSwiping = false
        set(value) {
            // While true the parent may not intercept, so a scrolling container cannot take the
            // gesture mid-swipe.
            parent.requestDisallowInterceptTouchEvent(value)
            field = value
        }
    /**
     * While true the direction is not re-chosen, and the open and close callbacks are not
     * repeated.
     */
    private var isOpened = false

    private var cornersRounded = false
        set(value) {
            val surfaceShifted = isSurfaceShifted()
            // Skips work when neither the rounded state nor the shift side has changed; otherwise
            // every surface animation frame would start a new animator.
            if (field == value && surfaceShifted == lastSurfaceShifted) {
                return
            }

            lastSurfaceShifted = surfaceShifted
            // Rounding animates from the current radius up to maxCornersRadius, and unrounding
            // animates down to 0.
            if (value) {
                val cornerRadiusAnimator = ValueAnimator.ofFloat(currentCornersRadius, maxCornersRadius)
                cornerRadiusAnimator.addUpdateListener(CornerRadiusUpdater(layout = this, surfaceShifted))
                cornerRadiusAnimator.duration = animationDuration
                cornerRadiusAnimator.start()
            } else {
                val cornerRadiusAnimator = ValueAnimator.ofFloat(currentCornersRadius, 0f)
                cornerRadiusAnimator.addUpdateListener(CornerRadiusUpdater(layout = this, surfaceShifted))
                cornerRadiusAnimator.duration = animationDuration
                cornerRadiusAnimator.start()
            }

            field = value
        }

    /**
     * Every assignment calls the visible or invisible extension on the underlay, even when the
     * value is unchanged.
     */
    private var shouldUnderlayBeVisible: Boolean = false
        set(value) {
            field = value
            if (value) {
                underlayView.visible()
            } else {
                underlayView.invisible()
            }
        }

    var swipeListener: SwipeCallbacks? = null

    var swipeEnabled = true

    var isFixedSwipe = false

    /**
     * only work if isFixedSwipe is true
     */
    var fixedSwipe = FixedSwipe.ONLY_RIGHT

    /**
     * The second child is drawn above the underlay, and onLayout requires exactly two children.
     */
    private val surfaceView: View
        get() = getChildAt(1)

    /**
     * For example, x = -40 with a 60 px width gives 0.67, which opens on release.
     */
    private val swipeProgress: Float
        get() = abs(surfaceView.x / underlayViewWidth)

    private val underlayView: View
        get() = getChildAt(0)

    /**
     * Children are summed from the drag edge inward until the first Space, so [80 px, Space, 60
     * px] gives 80 for LEFT_TO_RIGHT and 60 for RIGHT_TO_LEFT. With no Space the result is the
     * whole underlay width. The underlay must be a ViewGroup, or the cast throws
     * ClassCastException.
     */
    private val underlayViewWidth: Int
        get() {
            val underlayViewGroup = underlayView as ViewGroup
            if (dragEdge == DragEdge.LEFT_TO_RIGHT) {
                var iLeft = 0
                for (i in 0 until (underlayView as ViewGroup).childCount) {
                    val child: View = (underlayView as ViewGroup).getChildAt(i)
                    if (child is Space) {
                        return iLeft
                    } else {
                        iLeft += child.measuredWidth
                    }
                }
            } else {
                var iRight = 0
                for (i in (underlayView as ViewGroup).childCount - 1 downTo 0) {
                    val child: View = (underlayView as ViewGroup).getChildAt(i)
                    if (child is Space) {
                        return iRight
                    } else {
                        iRight += child.measuredWidth
                    }
                }
            }

            return underlayView.measuredWidth
        }

    /**
     * This is the surface X when open, pulled back by the corner radius: width 60 and radius 8
     * give -52 for RIGHT_TO_LEFT and 52 for LEFT_TO_RIGHT.
     */
    private val maxSwipeOffset: Float
        get() = when (dragEdge) {
            DragEdge.RIGHT_TO_LEFT -> {
                -(underlayViewWidth.toFloat()) + maxCornersRadius
            }
            DragEdge.LEFT_TO_RIGHT -> {
                underlayViewWidth - maxCornersRadius
            }
        }

    init {
        // The property has no initializer, so the default direction must be set here before
        // anything reads it.
        dragEdge = DragEdge.RIGHT_TO_LEFT
        setupAttributes(attrs)
    }

    private fun setupAttributes(attributeSet: AttributeSet?) {
        val styledAttributes = context.obtainStyledAttributes(attributeSet, StyleableIds.TwoSideSwipeLayout)

        try {
            // Attribute indices within the TwoSideSwipeLayout styleable
            maxCornersRadius = styledAttributes.getDimension(StyleableIds.TwoSideSwipeLayout_swipeCornerRadius, 0f)
            // A negative duration becomes 0, and DEFAULT_OFFSET is the fallback when the attribute
            // is absent.
            animationDuration = maxOf(styledAttributes.getInteger(StyleableIds.TwoSideSwipeLayout_roundingCornersDurationMillis, DEFAULT_OFFSET).toLong(), 0L)
        } finally {
            styledAttributes.recycle()
        }
    }

    fun closeSwipe(duration: Long) {
        animateSurfaceTo(duration, 0f)
        // Just after the animation starts, x still holds its old value, so the underlay is hidden
        // here only when the surface already rests at 0; otherwise the end action hides it.
        if (surfaceView.x == 0f) shouldUnderlayBeVisible = false
        // Closing this way does not call onSwipeClosed.
        isOpened = false
    }

    /**
     * True only when the surface has moved right, that is x > 0: x = 30 with width 300 gives 330 >
     * 300.
     */
    fun isSurfaceShifted() = surfaceView.x + surfaceView.measuredWidth > surfaceView.measuredWidth

    fun  animateSurfaceTo(duration: Long, value: Float) {
        // The underlay is shown while any target other than closed is pending, and is hidden only
        // once the surface has finished returning to closed.
        if (value != 0f) shouldUnderlayBeVisible = true
        // Each frame re-evaluates cornersRounded; touch moves pass duration 0, so the surface
        // tracks the finger.
        surfaceView.animate().x(value).setDuration(duration).setUpdateListener { animation ->
            onSurfaceAnimationUpdate(this, animation)
        }.withEndAction {
            shouldUnderlayBeVisible = value != 0f
        }.start()
    }

    /**
     * Stores the radius for the next animation and installs a new outline provider; the clipping
     * comes from clipToOutline set in onLayout.
     */
    fun applyCornerRadius(cornerRadius: Float, surfaceShifted: Boolean) {
        currentCornersRadius = cornerRadius
        with(surfaceView) {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    val surfaceViewWidth = getSurfaceViewOf(this@TwoSideSwipeLayout)

                    // The outline extends one radius past the view on the side away from the
                    // exposed edge, so those corners fall outside the view. Only the corners
                    // facing the underlay look rounded; when the surface is shifted right, those
                    // are the left ones.
                    val left = if (surfaceShifted) 0 else - (cornerRadius).toInt()
                    val right = if (surfaceShifted) surfaceViewWidth.width + cornerRadius.toInt() else surfaceViewWidth.width
                    val top = 0
                    val bottom = surfaceViewWidth.height
                    val radius = cornerRadius
                    outline?.setRoundRect(left, top, right, bottom, radius)
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnabled) {
            return super.onInterceptTouchEvent(ev)
        }

        // Before the slop is passed, events go to onTouchEvent only to track the down position;
        // once isSwiping is true, returning it takes the rest of the gesture from the children.
        if (!isSwiping) {
            onTouchEvent(ev)
        }
        return isSwiping
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!swipeEnabled) {
            return super.onTouchEvent(event)
        }

        if (event == null) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastActionDownX = event.rawX
                Log.d("SwipeLayout: Action Down", lastActionDownX.toString())
            }
            MotionEvent.ACTION_MOVE -> {
                Log.d("SwipeLayout: Action Move", event.rawX.toString())
                if (!isSwiping && abs(event.rawX - lastActionDownX) > touchSlop) {
                    isSwiping = true
                }
            }
            MotionEvent.ACTION_UP -> {
                isSwiping = false
            }
            MotionEvent.ACTION_CANCEL -> {
                isSwiping = false
            }
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Example: a surface at -52 and a finger at 300 give -352, so moving the finger to
                // 320 targets x = -32.
                dragOffset = surfaceView.x - event.rawX
                val y = surfaceView.y - event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                // With no horizontal change the direction cannot be decided, so the event is
                // consumed without moving the surface.
                if (event.rawX == lastActionDownX) {
                    return true
                }
                val swipeRight = event.rawX - lastActionDownX > 0

                Log.d("Swipe Layout: event.x", event.x.toString())
                Log.d("Swipe Layout: lastActionDownX", lastActionDownX.toString())

                if (!isOpened) {

                    dragEdge = if (swipeRight) {
                        // With isFixedSwipe, ONLY_RIGHT rejects a rightward drag and ONLY_LEFT a
                        // leftward one, returning false before dragEdge changes.
                        if (isFixedSwipe) {
                            if (fixedSwipe == FixedSwipe.ONLY_RIGHT) {
                                return false
                            } else {
                                DragEdge.LEFT_TO_RIGHT
                            }
                        } else {
                            DragEdge.LEFT_TO_RIGHT
                        }
                    } else {
                        if (isFixedSwipe) {
                            if (fixedSwipe == FixedSwipe.ONLY_LEFT) {
                                return false
                            } else {
                                DragEdge.RIGHT_TO_LEFT
                            }
                        } else {
                            DragEdge.RIGHT_TO_LEFT
                        }
                    }

                    Log.d("SwipeLayout: DragEdge", if (swipeRight) "Left-to-right" else "Right-to-left")
                }

                // The target is clamped between 0 and the open offset. Taking the min or max with
                // 0 keeps the range ordered when the radius exceeds the underlay width, since
                // coerceIn throws on a reversed range.
                val finalX = when (dragEdge) {
                    DragEdge.RIGHT_TO_LEFT -> {
                        (event.rawX + dragOffset).coerceIn(minOf(maxSwipeOffset, 0f), 0f)
                    }
                    DragEdge.LEFT_TO_RIGHT -> {
                        (event.rawX + dragOffset).coerceIn(0f, maxOf(maxSwipeOffset, 0f))
                    }
                }

                // This reads x before the current move is applied.
                if (abs(surfaceView.x) > 1) {
                    swipeListener?.onSwiping?.invoke(dragEdge.ordinal)
                }
                // A target of exactly 0 is not animated during a move, so the surface keeps its
                // last position until release.
                if (finalX != 0f) {
                    animateSurfaceTo(0, finalX)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val finalX = when {
                    // Past half the revealed width the surface snaps open, otherwise closed;
                    // callbacks fire only when isOpened actually changes.
                    swipeProgress > 0.5f -> {
                        val openedX = maxSwipeOffset
                        if (!isOpened) {
                            swipeListener?.onSwipeOpened?.invoke(dragEdge.ordinal)
                            isOpened = true
                        }
                        openedX
                    }
                    else -> {
                        if (isOpened) {
                            swipeListener?.onSwipeClosed?.invoke(dragEdge.ordinal)
                            isOpened = false
                        }
                        0f
                    }
                }

                animateSurfaceTo(150, finalX)
            }
        }
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Index 0 is the underlay and index 1 the surface.
        if (childCount != 2) {
            throw RuntimeException("Layout must have two children")
        }

        // Both children fill the padded bounds; the sideways offset of the surface comes only from
        // its animations.
        surfaceView.layout(
            paddingLeft, paddingTop,
            measuredWidth - paddingRight, measuredHeight - paddingBottom
        )
        surfaceView.apply {
            elevation = 0f
            clipToOutline = true
            // The outline is rebuilt on every layout from the current radius and shift side.
            applyCornerRadius(currentCornersRadius, isSurfaceShifted())
        }


        underlayView.layout(
            paddingLeft, paddingTop,
            measuredWidth - paddingRight, measuredHeight - paddingBottom
        )
    }

    enum class DragEdge {
        RIGHT_TO_LEFT,
        LEFT_TO_RIGHT
    }

    enum class FixedSwipe {
        ONLY_RIGHT,
        ONLY_LEFT
    }

    companion object {
        /**
         * Serves as the default corner animation duration.
         */
        const val DEFAULT_OFFSET = 0

        private fun onSurfaceAnimationUpdate(layout: TwoSideSwipeLayout, animator: ValueAnimator) {
            // Corners are rounded whenever the surface is more than 1 px from closed, in either
            // direction.
            layout.cornersRounded = abs(layout.surfaceView.x) > 1
        }

        private fun getSurfaceViewOf(layout: TwoSideSwipeLayout) = layout.surfaceView

        fun closeSwipeDefault(layout: TwoSideSwipeLayout) {
            layout.closeSwipe(150)
        }

        fun TwoSideSwipeLayout.setOnSwipeListener(
            onSwipeOpened: (dragEdge: Int) -> Unit,
            onSwiping: (dragEdge: Int) -> Unit = {},
            onSwipeClosed: (dragEdge: Int) -> Unit = {}
        ) {
            // Replaces any previous listener; onSwiping and onSwipeClosed default to no-ops.
            swipeListener = SwipeCallbacks(onSwipeOpened, onSwiping, onSwipeClosed)
        }
    }
}
