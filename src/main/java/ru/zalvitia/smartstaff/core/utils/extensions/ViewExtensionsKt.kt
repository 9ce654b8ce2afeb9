/*
 * Extension helpers for view sizing, scroll elevation, touch areas, inflation, text fields,
 * outlines and window insets. Work that needs measured sizes follows one pattern: if
 * hasMeasuredSize() is already true it acts at once, otherwise a global-layout listener from this
 * package waits for the measurement and then removes itself.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.app.Activity
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.widget.ScrollView
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import kotlin.jvm.internal.Ref
import app.resources3.Dimens
import app.resources3.Drawables
import ru.zalvitia.smartstaff.core.utils.Angle

/**
 * Sets this container's height to its measured height minus view's, for example 800 − 120 = 680
 * px, and never below minimumHeight.
 */
fun ViewGroup.matchHeightWhenLaidOut(view: ViewGroup) {
    if (view.hasMeasuredSize()) {
        setLayoutHeight(measuredHeight - view.measuredHeight)
    } else {
        val observer: ViewTreeObserver = view.viewTreeObserver
        observer.addOnGlobalLayoutListener(
            WaitForMeasureListener(
                watchedView = view,
                referenceView = view,
                container = this,
            )
        )
    }
}

fun ViewGroup.attachScrollElevation(
    scrollView: NestedScrollView,
    offset: Int = 0,
    @DimenRes elevationResId: Int = Dimens.toolbar_elevation,
) {
    scrollView.viewTreeObserver.addOnScrollChangedListener(
        NestedElevationScrollListener(
            view = this,
            nestedScrollView = scrollView,
            threshold = offset,
            elevationRes = elevationResId,
        )
    )
}

fun ViewGroup.attachRecyclerElevation(recyclerView: RecyclerView) {
    // Threshold 0 means any scroll away from the top lifts this view to the toolbar elevation.
    recyclerView.addOnScrollListener(ElevationScrollListener(this, 0, Dimens.toolbar_elevation))
}

fun Toolbar.attachToolbarElevation(scrollView: ScrollView){
    scrollView.viewTreeObserver.addOnScrollChangedListener(
        ToolbarElevationScrollListener(this, scrollView, 0, Dimens.toolbar_elevation)
    )
}

/**
 * Applies to this group and, recursively, to every nested ViewGroup, so later pointers are not
 * split off to other children.
 */
fun ViewGroup.disableMotionSplitting() {
    isMotionEventSplittingEnabled = false
    children.forEach { if (it is ViewGroup) it.disableMotionSplitting() }
}

fun View.expandTouchArea(touchSlop: Int) {
    // The parent must be a View, or the cast throws; it gets the delegate because getHitRect
    // reports the rectangle in parent coordinates.
    val targetView = parent as View
    if (hasMeasuredSize()) {
        targetView.post(
            ExpandTouchAreaRunnable(
                target = targetView,
                hitView = this,
                expansion = touchSlop
            )
        )
    } else {
        val observer = viewTreeObserver
        observer.addOnGlobalLayoutListener(
            TouchAreaLayoutListener(
                watchedView = this,
                parentView = targetView,
                childView = this,
                touchSlop = touchSlop
            )
        )
    }
}

fun View.globalVisibleRect(): Rect = Rect().also { getGlobalVisibleRect(it) }

/**
 * Checks the laid-out width and height, whereas hasMeasuredSize checks the measured values, which
 * exist after the measure pass.
 */
val View.isSized: Boolean get() = width > 0 && height > 0

/**
 * With attachToRoot false, the view gets this group's layout params but is not added to it.
 */
fun ViewGroup.inflateLayout(@LayoutRes layoutRes: Int): View =
    LayoutInflater.from(context).inflate(layoutRes, this, false)

inline fun <T : ViewBinding> ViewGroup.inflateBinding(
    bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> T
): T {
    val inflaterService = LayoutInflater.from(context)
    return bindingInflater(inflaterService, this, false)
}

fun View.hasMeasuredSize(): Boolean = measuredWidth > 0 && measuredHeight > 0

/**
 * Shows a clear icon at the end of the field while it has text, and a touch handled by
 * DrawableClickListener clears the text and calls onCleared. If the drawable cannot load, nothing
 * is set up.
 */
fun TextInputEditText.makeClearableEditText(
    onIsNotEmpty: () -> Unit = {},
    onCleared: () -> Unit = {},
) {
    val drawable = ContextCompat.getDrawable(context, Drawables.ic_cancel) ?: return
    // setCompoundDrawables needs the bounds set beforehand, so the intrinsic size is applied
    // first.
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

    // Shows the clear icon only while there is text to clear
    fun updateRightDrawable() {
        setCompoundDrawables(null, null, if (text.isNullOrEmpty()) null else drawable, null)
    }

    updateRightDrawable()

    val watcher = CallbackTextWatcher(
        onNotEmpty = onIsNotEmpty,
        onChanged = ::updateRightDrawable
    )
    addTextChangedListener(watcher)

    // Replaces any touch listener already set on the field.
    setOnTouchListener(
        DrawableClickListener(this) {
            text?.clear()
            onCleared()
        }
    )
}

fun CardView.clearCardElevation() {
    // Context must be an Activity, or the cast throws.
    if ((context as Activity).isNightMode()) {
        elevation = 0f
    }
}

fun View.requestInsetsWhenAttached() {
    // A detached view waits until it is attached, and the listener removes itself so the request
    // is made once.
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}

fun View.applyRoundedOutline(radiusDp: Int, angles: Angle = Angle.ALL) {
    // Converts dp to pixels, then picks the provider for the corner set; LEFT and RIGHT keep the
    // current provider.
    val radiusPx = dpToPx(radiusDp.toFloat())
    outlineProvider = when (angles) {
        Angle.BOTTOM -> BottomRoundRectOutlineProvider(radiusPx)
        Angle.TOP -> TopRoundRectOutlineProvider(radiusPx)
        Angle.TOP_TTL_50 -> TopRoundRectOutlineProviderTtl50(radiusPx)
        Angle.NONE -> NoRoundRectOutlineProvider(radiusPx)
        Angle.ALL -> RoundRectOutlineProvider(radiusPx)
        Angle.LEFT, Angle.RIGHT -> outlineProvider
    }
    clipToOutline = true
}

/**
 * Between onPrepare and onEnd the insets listener only records the latest insets, while onProgress
 * receives the callback's frames. At onEnd the recorded insets, if any, are sent once with the
 * finished animation. Outside animations, insets with the IME visible go straight to onProgress
 * with an empty list.
 */
fun View.observeInsetsAnimation(
    deferredCallbackType: Int,
    onProgress: (WindowInsets, List<WindowInsetsAnimation>) -> Unit
) {
    val isAnimating = Ref.BooleanRef()
    val lastInsets = Ref.ObjectRef<WindowInsets>()
    val callback = object : WindowInsetsAnimation.Callback(deferredCallbackType) {
        override fun onProgress(
            insets: WindowInsets,
            animations: List<WindowInsetsAnimation>
        ): WindowInsets {
            onProgress.invoke(insets, animations)
            return insets
        }

        override fun onEnd(animation: WindowInsetsAnimation) {
            super.onEnd(animation)
            lastInsets.element?.let { onProgress.invoke(it, mutableListOf(animation)) }
            isAnimating.element = false
        }

        override fun onPrepare(animation: WindowInsetsAnimation) {
            isAnimating.element = true
            super.onPrepare(animation)
        }
    }
    setOnApplyWindowInsetsListener { _, insets ->
        when {
            isAnimating.element -> lastInsets.element = insets
            insets.isVisible(WindowInsets.Type.ime()) -> onProgress(insets, emptyList())
            else -> Unit
        }
        insets
    }
    setWindowInsetsAnimationCallback(callback)
}

/** Removes what observeInsetsAnimation set: the insets listener and the animation callback. */
fun View.clearInsetsListener() {
    setOnApplyWindowInsetsListener(null)
    setWindowInsetsAnimationCallback(null)
}

/**
 * Clamps to minimumHeight: with a minimum of 100, 40 becomes 100. Reassigning layoutParams
 * requests a new layout.
 */
fun View.setLayoutHeight(height: Int) {
    layoutParams = layoutParams.apply {
        this.height = when {
            height <= minimumHeight -> minimumHeight
            else -> height
        }
    }
}

/**
 * Null arguments keep the current margins; start and end set the left and right margins. The
 * layout params must be MarginLayoutParams, or the cast throws.
 */
fun View.setMargins(
    start: Int? = null,
    top: Int? = null,
    end: Int? = null,
    bottom: Int? = null,
) {
    val layoutParams = layoutParams as ViewGroup.MarginLayoutParams

    layoutParams.setMargins(
        start ?: layoutParams.leftMargin,
        top ?: layoutParams.topMargin,
        end ?: layoutParams.rightMargin,
        bottom ?: layoutParams.bottomMargin
    )

    this.layoutParams = layoutParams
}
