/*
 * Extension helpers for fragments and views: toasts inflated from custom layouts, keyboard hiding,
 * system-UI and window-inset handling, dial and email intents, touch-area expansion and
 * scroll-driven elevation. Most helpers act at once. Several wait until a view is measured or
 * attached, using a one-shot global-layout or attach listener that removes itself after it fires.
 * The window-inset helper keeps local state that its apply-insets listener and animation callback
 * share, and that state decides whether each inset change is reported at once or through the
 * animation. Touch-area expansion is handed to TouchAreaExpander, which is posted on the parent
 * view.
 */
package ru.zalvitia.smartstaff.utils.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.WindowInsetsController
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText

import ru.zalvitia.smartstaff.R.id as ViewIds
import ru.zalvitia.smartstaff.core.utils.KeyboardUtils
import ru.zalvitia.smartstaff.core.utils.extensions.CallbackTextWatcher as ClearTextWatcher
import ru.zalvitia.smartstaff.core.utils.extensions.DrawableClickListener as ClearTouchListener
import ru.zalvitia.smartstaff.core.utils.extensions.NestedElevationScrollListener as NestedScrollViewElevationListener
import ru.zalvitia.smartstaff.core.utils.extensions.ScaleOnTouchListener as PressScaleTouchListener
import ru.zalvitia.smartstaff.core.utils.extensions.ElevationScrollListener as RecyclerViewElevationListener
import ru.zalvitia.smartstaff.core.utils.extensions.ToolbarElevationScrollListener as ScrollViewElevationListener
import ru.zalvitia.smartstaff.core.utils.extensions.setSystemUiVisibilityIfChanged
import ru.zalvitia.smartstaff.core.utils.setNavigationClickListener

import ru.zalvitia.smartstaff.R

/**
 * Inflates the success layout, puts text into its messageTextView, pins the toast to the bottom
 * across the full width moved by the offsets, and shows it before returning it. The inflate root
 * is the fragment view's createHolidayRootLayout. When the fragment has no view or no such child,
 * the root is null and the layout attributes of the inflated root are not applied.
 */
fun Fragment.showSuccessToast(
    text: String,
    xOffset: Int = 0,
    yOffset: Int = 0
): Toast {
    return Toast(context).apply {
        setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, xOffset, yOffset)
        duration = Toast.LENGTH_SHORT
        view = layoutInflater.inflate(
            R.layout.toast_success,
            this@showSuccessToast.view?.findViewById<ViewGroup>(ViewIds.createHolidayRootLayout),
            false
        )

        view?.findViewById<TextView>(ViewIds.messageTextView)?.text = text

        show()
    }
}

/**
 * Shows the no-network layout at the bottom across the full width. It needs the fragment view:
 * requireView throws when there is none, and the cast throws when the root view is not a
 * ViewGroup. No text is set, so the message comes from the layout itself.
 */
fun Fragment.showNoNetworkToast(yOffset: Int = 0): Toast {
    return Toast(context).apply {
        setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, xOffset, yOffset)
        duration = Toast.LENGTH_SHORT
        view = layoutInflater.inflate(
            R.layout.toast_no_network,
            requireView() as ViewGroup,
            false
        )

        show()
    }
}

/**
 * Resolves the string resource and passes it to the String overload, so both overloads share one
 * layout and placement.
 */
fun Fragment.showSuccessToast(
    @StringRes textResId: Int,
    xOffset: Int = 0,
    yOffset: Int = 0
): Toast {
    val message = getString(textResId)
    return showSuccessToast(message, xOffset, yOffset)
}

/**
 * Uses the same placement and duration as showSuccessToast but the error layout. Its inflate root
 * is the fragment's own view, so calling it while the fragment has no view throws.
 */
fun Fragment.showErrorToast(
    text: String,
    xOffset: Int = 0,
    yOffset: Int = 0
): Toast {
    return Toast(context).apply {
        setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, xOffset, yOffset)
        duration = Toast.LENGTH_SHORT
        view = layoutInflater.inflate(
            R.layout.toast_error,
            requireView() as ViewGroup,
            false
        )

        view?.findViewById<TextView>(ViewIds.messageTextView)?.text = text

        show()
    }
}

fun Fragment.showErrorToast(
    @StringRes textResId: Int,
    xOffset: Int = 0,
    yOffset: Int = 0
): Toast {
    val message = getString(textResId)
    return showErrorToast(message, xOffset, yOffset)
}

/**
 * Plain system toast. When the fragment is detached and context is null, nothing is shown and no
 * error is raised.
 */
fun Fragment.showToast(text: String?) {
    context?.let {
        Toast.makeText(it, text, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Sets the layout height to the larger of height and minimumHeight. For example, with a minimum of
 * 48, a height of 40 gives 48 and a height of 60 gives 60. Reassigning layoutParams makes the view
 * request a new layout. The view must already have layout params.
 */
fun View.setHeightAtLeastMinimum(height: Int) {
    layoutParams = layoutParams.apply {
        this.height = if (height > minimumHeight) height else minimumHeight
    }
}

/**
 * Each null argument keeps the current margin, so setMargins(top = 16) changes only the top
 * margin. start and end are written to the left and right margins. The cast throws when the view's
 * layout params are not MarginLayoutParams.
 */
fun View.setMargins(
    start: Int? = null,
    top: Int? = null,
    end: Int? = null,
    bottom: Int? = null
) {
    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
        setMargins(
            start ?: leftMargin, top ?: topMargin,
            end ?: rightMargin, bottom ?: bottomMargin
        )
    }
}

/**
 * Resolves the color against the fragment context's theme, or a null theme when there is no
 * context. Reading resources still requires the fragment to be attached.
 */
fun Fragment.getColorCompat(@ColorRes colorId: Int): Int {
    return resources.getColor(colorId, context?.theme)
}

fun Fragment.getDrawableCompat(@DrawableRes drawableId: Int): Drawable? {
    return resources.getDrawable(drawableId, context?.theme)
}

/**
 * Does nothing when the fragment has no activity. Otherwise it hands the activity's focused view
 * to KeyboardUtils.
 */
fun Fragment.hideSoftInputFromActivity() {
    activity?.let {
        KeyboardUtils.hideKeyboard(it.currentFocus)
    }
}

/**
 * Unlike hideSoftInputFromActivity, this always calls KeyboardUtils, passing null when there is no
 * activity or no focused view.
 */
fun Fragment.hideKeyboard() {
    KeyboardUtils.hideKeyboard(activity?.currentFocus)
}

/**
 * Hides the keyboard only when the user starts dragging the list. Programmatic scrolls and flings
 * that follow the drag do not trigger it. The check uses the fragment's root view and stops when
 * that view is gone.
 */
fun Fragment.hideKeyboardOnScroll(recyclerView: RecyclerView) {
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                val rootView = view ?: return
                // isKeyboardOpen gives a nullable result, so only an explicit true hides the
                // keyboard.
                if (KeyboardUtils.isKeyboardOpen(rootView) == true) {
                    KeyboardUtils.hideKeyboard(rootView)
                }
            }
        }
    })
}

/**
 * Keeps all current flags, adds LAYOUT_STABLE and LAYOUT_FULLSCREEN so content is laid out under
 * the status bar, and clears LIGHT_STATUS_BAR so status-bar icons are drawn light. It does nothing
 * without an activity.
 */
fun Fragment.setImmersiveMode() {
    activity?.let {
        val activity = it

        activity.window.decorView.apply {
            activity.window.setSystemUiVisibilityIfChanged((systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
        }
    }
}

/**
 * ACTION_DIAL opens the dialer with the number filled in and places no call. startActivity throws
 * when no app can handle the intent.
 */
fun Fragment.dialPhone(phone: String) {
    startActivity(Intent(Intent.ACTION_DIAL).apply {
        data = Uri.parse("tel:$phone")
    })
}

/**
 * The ACTION_SEND intent carries the recipient, the optional subject and the optional attachment.
 * The mailto selector limits the matching apps to email clients. The chooser title comes from
 * send_via_email.
 */
fun Fragment.sendEmail(address: String, subject: String? = null, attach: Uri? = null) {
    val selectorIntent = Intent(Intent.ACTION_SENDTO).apply {
        data = Uri.parse("mailto:")
    }

    startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
        // EXTRA_EMAIL expects an array of addresses, which is why a single-element array is used.
        putExtra(Intent.EXTRA_EMAIL, arrayOf(address))

        if (subject != null) {
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }

        if (attach != null) {
            putExtra(Intent.EXTRA_STREAM, attach)
        }

        selector = selectorIntent
    }, resources.getString(R.string.send_via_email)))
}

/**
 * Unwraps the ContextWrapper chain until it reaches an Activity, then returns that activity
 * window's controller. The cast throws when the chain ends without an Activity, for example for a
 * view created with the application context.
 */
val View.insetsController: WindowInsetsController?
    get() {
        var activityContext: Context = context

        while (activityContext !is Activity && activityContext is ContextWrapper) {
            activityContext = activityContext.baseContext
        }

        return (activityContext as Activity).window.insetsController
    }

/**
 * True once measurement has given both dimensions a positive size. isSized checks the laid-out
 * size instead.
 */
val View.isMeasured: Boolean
    get() = measuredWidth > 0 && measuredHeight > 0

inline val View.isSized: Boolean
    get() = width > 0 && height > 0

/**
 * Requests insets at once when the view is attached; otherwise it waits for attachment, because a
 * detached view receives no insets. The listener removes itself, so the request happens only once.
 */
fun View.requestInsetsWhenAttached() {
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(attachedView: View) {
                attachedView.removeOnAttachStateChangeListener(this)
                attachedView.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(attachedView: View) {
                // Don't needed
            }
        })
    }
}

/**
 * Reports every inset change to onProgress. When no inset animation runs, it reports immediately
 * with an empty animation list; during an animation it reports on each frame. deferredState is the
 * dispatch mode passed to WindowInsetsAnimation.Callback. Both listeners replace any apply-insets
 * listener or animation callback already set on the view.
 */
@RequiresApi(30)
fun View.setInsetsAnimationListener(
    deferredState: Int,
    onProgress: (insets: WindowInsets, runningAnimations: List<WindowInsetsAnimation>) -> Unit
) {
    // Shared by the callback and the apply-insets listener. While this is true, applied insets are
    // only stored, not reported.
    var isAnimationRunning = false
    // The last insets seen by the apply-insets listener; null until the first dispatch.
    var previousInsets: WindowInsets? = null

    val insetsAnimationCallback = object : WindowInsetsAnimation.Callback(deferredState) {
        override fun onProgress(insets: WindowInsets, runningAnimations: List<WindowInsetsAnimation>): WindowInsets {
            onProgress.invoke(insets, runningAnimations)
            return insets
        }

        // Reports the latest applied insets once more, together with the ended animation, so the
        // consumer finishes on the applied state rather than on the last animated frame.
        override fun onEnd(animation: WindowInsetsAnimation) {
            super.onEnd(animation)

            val previousValue = previousInsets
            if (previousValue != null) {
                onProgress.invoke(previousValue, mutableListOf(animation))
            }

            isAnimationRunning = false
        }

        // Set before the platform applies the animation's end insets, so the apply-insets listener
        // stores those insets instead of reporting them as a sudden jump.
        override fun onPrepare(animation: WindowInsetsAnimation) {
            isAnimationRunning = true
            super.onPrepare(animation)
        }
    }

    setOnApplyWindowInsetsListener { _, insets ->
        // Remember the latest insets; outside of an animation they are reported at once
        previousInsets = insets
        if (!isAnimationRunning) {
            onProgress(insets, emptyList())
        }
        insets
    }
    setWindowInsetsAnimationCallback(insetsAnimationCallback)
}

/**
 * Replaces any existing touch listener with PressScaleTouchListener, passing pressedScale and
 * duration unchanged.
 */
@SuppressLint("ClickableViewAccessibility")
inline fun View.addPressScale(
    pressedScale: Float = 0.95f,
    duration: Int = 100
) {
    setOnTouchListener(PressScaleTouchListener(pressedScale, duration))
}

/**
 * Shows a cancel icon at the end of the field while it has text. Touching the icon clears the text
 * and then calls onCleared. When the drawable cannot be loaded, the function returns without
 * adding any listener. It replaces any existing touch listener.
 */
@SuppressLint("ClickableViewAccessibility")
fun TextInputEditText.makeClearableEditText(
    onIsNotEmpty: () -> Unit = {},
    onCleared: () -> Unit = {}
) {
    val rightDrawable = ContextCompat.getDrawable(context, R.drawable.ic_cancel)
        ?.apply {
            // The bounds must be set here because setCompoundDrawables, unlike its
            // intrinsic-bounds variant, draws using the drawable's own bounds.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        } ?: return
    val updateRightDrawable = {
        setCompoundDrawables(null, null, if (text.isNullOrEmpty()) null else rightDrawable, null)
    }

    // Matches the icon to any text already in the field before changes are watched.
    updateRightDrawable()
    addTextChangedListener(ClearTextWatcher(onIsNotEmpty, updateRightDrawable))
    setOnTouchListener(
        ClearTouchListener(this) {
            setText("")
            onCleared()
        })
}

/**
 * Enlarges the hit area by expansion pixels on every side once the view has a size. The parent
 * must be a View, or the cast throws. The work is posted on the parent, so it runs later on the UI
 * thread.
 */
fun View.expandTouchArea(expansion: Int) {
    val parentView = parent as View

    if (isMeasured) {
        parentView.post(
            TouchAreaExpander(
                parentView,
                this,
                expansion
            )
        )
    } else {
        // Waits for the first layout in which the view is measured, then removes itself so the
        // expander is posted only once.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (isMeasured) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    parentView.post(
                        TouchAreaExpander(
                            parentView,
                            this@expandTouchArea,
                            expansion
                        )
                    )
                }
            }
        })
    }
}

/**
 * Returns 0 when there are at most minElements elements, and otherwise the dimension in pixels.
 * For example, with minElements 3, an amount of 3 gives 0f and an amount of 4 gives the dimension.
 */
fun getDimenIfAbove(
    resources: Resources,
    elementsAmount: Int,
    minElements: Int,
    @DimenRes dimenId: Int
): Float {
    return if (elementsAmount <= minElements) {
        0f
    } else {
        resources.getDimension(dimenId)
    }
}

/**
 * The receiver must be a Toolbar, or the cast throws. The listener is registered on the scroll
 * view's tree observer and receives offset and elevationId.
 */
fun View.addScrollElevation(
    scrollView: ScrollView,
    offset: Int = 0,
    @DimenRes elevationId: Int = R.dimen.toolbar_elevation
) {
    scrollView.viewTreeObserver.addOnScrollChangedListener(
        ScrollViewElevationListener(
            this as Toolbar,
            scrollView,
            offset,
            elevationId
        )
    )
}

/**
 * Same as the ScrollView overload, but the receiver only needs to be a ViewGroup.
 */
fun View.addScrollElevation(
    scrollView: NestedScrollView,
    offset: Int = 0,
    @DimenRes elevationId: Int = R.dimen.toolbar_elevation
) {
    scrollView.viewTreeObserver.addOnScrollChangedListener(
        NestedScrollViewElevationListener(
            this as ViewGroup,
            scrollView,
            offset,
            elevationId
        )
    )
}

/**
 * Any View works as the receiver here. The listener is added as a scroll listener of the list.
 */
fun View.addScrollElevation(
    recyclerView: RecyclerView,
    offset: Int = 0,
    @DimenRes elevationId: Int = R.dimen.toolbar_elevation
) {
    recyclerView.addOnScrollListener(
        RecyclerViewElevationListener(
            this,
            offset,
            elevationId
        )
    )
}

/**
 * Passes this as the parent only so that the layout's layout params are resolved. The view is not
 * attached, so the caller must add it.
 */
fun ViewGroup.inflateLayout(
    @LayoutRes layoutId: Int
): View {
    return LayoutInflater.from(context).inflate(layoutId, this, false)
}

/**
 * Sets this group's height to its measured height minus the view's measured height, never below
 * minimumHeight; for example, 800 minus 200 gives 600. Only the view's measurement is checked, and
 * this group's measured height is read as it stands at that moment.
 */
fun ViewGroup.fitHeightToViewWhenLaidOut(view: View) {
    if (view.isMeasured) {
        setHeightAtLeastMinimum(measuredHeight - view.measuredHeight)
    } else {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (view.isMeasured) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    setHeightAtLeastMinimum(measuredHeight - view.measuredHeight)
                }
            }
        })
    }
}

/**
 * When enabled, shows the back arrow and forwards its clicks to the activity's back handling. When
 * disabled, only the icon is removed.
 */
fun Fragment.setBackNavigation(
    toolbar: Toolbar,
    enable: Boolean
) {
    if (enable) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationClickListener {
            activity?.onBackPressed()
        }
    } else {
        toolbar.navigationIcon = null
    }
}
