/*
 * Shows an overlay card above other apps with a caller's formatted number, avatar, name and
 * position, which the user can drag up and down or swipe away. show and hide only forward to
 * CallerIdPresenter, which gets this object as its CallerIdView; showDialog fills the binding and
 * attaches the root to the WindowManager, and hideDialog animates it out, then detaches it.
 * Touches on the root feed VerticalSwipeGestureDetector, whose deltas move the window.
 */
package ru.zalvitia.smartstaff.ui.caller_id

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import ru.zalvitia.smartstaff.core.utils.PhoneFormatter
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import ru.zalvitia.smartstaff.databinding.CallerIdLayoutBinding
import coil.load
import com.google.android.material.behavior.SwipeDismissBehavior
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.invisible
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.utils.selectImageLoader
import app.localdb.StaffDbModel

class CallerIdScreen(
    private val context: Context
) : CallerIdView {

    companion object {
        /**
         * Shared by every instance and updated on each drag, so a screen built for a later call
         * opens where the last one was left; it starts at 200 dp, converted to pixels.
         */
        private var yScreenPosition = dpToPx(Values.SCREEN_POSITION_TOP)
    }

    private val presenter = CallerIdPresenter(this, CallerIdPermissions(context))

    private val verticalSwipeListener = VerticalSwipeGestureDetector(::moveScreen)

    private val themeWrapper = ContextThemeWrapper(context, R.style.AppBaseTheme)

    private val binding = CallerIdLayoutBinding.inflate(LayoutInflater.from(themeWrapper))

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * FLAG_NOT_FOCUSABLE leaves key input with the app underneath; the window type depends on API
     * level because TYPE_APPLICATION_OVERLAY only exists from Android O.
     */
    private val windowLayoutParams = WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).apply {
        // With TOP gravity, y is the offset from the top edge that moveScreen changes.
        gravity = Gravity.TOP or Gravity.END
        y = yScreenPosition
    }

    init {
        onViewCreated(binding.root)
    }

    private fun addScreenToWindow() {
        // Keeps the view from being attached twice when showDialog runs again while the overlay is
        // still shown.
        if (binding.root.parent == null) {
            windowManager.addView(binding.root, windowLayoutParams)
        }
    }

    private fun addSwipeToDismissBehavior(view: View, onDismiss: () -> Unit) {
        (view.layoutParams as CoordinatorLayout.LayoutParams).also {
            it.behavior = SwipeDismissBehavior<View>().apply {
                setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY)
                setListener(object : SwipeDismissBehavior.OnDismissListener {
                    override fun onDismiss(view: View) {
                        onDismiss()
                    }

                    override fun onDragStateChanged(state: Int) {
                    }
                })
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun createOnTouchListener() = View.OnTouchListener { _, motionEvent ->
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                binding.callerIdMoveMessageLayout.alpha = Values.SHOW_ALPHA
            }
            MotionEvent.ACTION_UP -> {
                binding.callerIdMoveMessageLayout.alpha = Values.HIDE_ALPHA
            }
        }
        // DOWN is never reported as consumed, though the detector accepts it; MOVE is consumed
        // only once the detector has judged the gesture vertical.
        verticalSwipeListener.onTouchEvent(motionEvent) && motionEvent.action != MotionEvent.ACTION_DOWN
    }

    private fun moveScreen(dy: Int) {
        // Example: y = 525 and dy = -30 move the window up to y = 495, which is also kept for
        // later screens.
        windowLayoutParams.y += dy
        windowManager.updateViewLayout(binding.root, windowLayoutParams)
        yScreenPosition = windowLayoutParams.y
    }

    private fun onViewCreated(view: View) {
        view.setOnTouchListener(createOnTouchListener())
        addSwipeToDismissBehavior(binding.callerIdContent, ::hide)
    }

    private fun removeScreenFromWindow() {
        if (binding.root.parent != null) {
            windowManager.removeView(binding.root)
        }
    }

    fun hide() {
        presenter.cancel()
    }

    override fun hideDialog() {
        // Detaching waits for the animation's end, and the parent check in removeScreenFromWindow
        // makes a repeated hide harmless.
        binding.root.invisible(animated = true, onEndAnimation = ::removeScreenFromWindow)
    }

    fun show(cellPhone: String) {
        presenter.findColleague(cellPhone)
    }

    override fun showDialog(cellPhone: String, colleague: StaffDbModel) {
        with(binding) {
            callerIdCellPhoneTextView.text = PhoneFormatter.formatCellPhone(cellPhone)
            val placeholder = ContextCompat.getDrawable(context, colleague.defaultCircleAvatarId)
            callerIdColleagueAvatarImageView.load(colleague.imageUrl, selectImageLoader()) {
                placeholder(placeholder)
                error(placeholder)
            }
            callerIdColleagueNameTextView.text = colleague.name
            callerIdPositionTextView.text = colleague.position
        }
        // The root is attached fully transparent, so it first appears through the animated visible
        // call.
        binding.root.alpha = Values.HIDE_ALPHA
        addScreenToWindow()
        binding.root.visible(animated = true)
    }

    private object Values {
        const val SHOW_ALPHA = 1f
        const val HIDE_ALPHA = 0f
        const val SCREEN_POSITION_TOP = 200
    }

}
