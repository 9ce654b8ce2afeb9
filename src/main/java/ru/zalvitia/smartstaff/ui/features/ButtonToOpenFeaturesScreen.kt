/*
 * Shows a draggable overlay button that floats above other apps and opens FeaturesActivity when
 * tapped, following the lifecycle of whatever owner it observes. The button is inflated once, and
 * touches go to a GestureDetector that either drags the button or turns a single tap into its
 * click. On resume it adds the button if overlay permission is granted, otherwise it offers a
 * settings dialog. On pause it hides the button and detaches it. The drag position and whether the
 * dialog was shown are kept in the companion object, so they outlive each instance.
 */
package ru.zalvitia.smartstaff.ui.features

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.firebase.messaging.MessagingAnalytics

import app.shared.core.gestures.DragGestureListener

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.utils.extensions.gone
import ru.zalvitia.smartstaff.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

class ButtonToOpenFeaturesScreen(private val context: Context) : DefaultLifecycleObserver {
    private val button: View
    private val windowManager: WindowManager
    private val gestureDetector: GestureDetector
    private val buttonLayoutParams: WindowManager.LayoutParams

    init {
        // The button must be assigned before gestureDetector, because the detector's onSingleTap
        // takes the button::performClick reference.
        button = LayoutInflater.from(context)
            .inflate(R.layout.button_to_open_local_features, null)
            .apply {
                this.setClickListenerWithFeedback(click = { _: View -> openFeaturesScreen() })
                // This lambda reads gestureDetector only when a touch arrives, after init has
                // finished assigning it. Its return value tells the view whether the event was
                // consumed.
                setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
            }

        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        gestureDetector = GestureDetector(
            context, DragGestureListener(
                onDrag = { distX, distY -> moveButton(distX, distY) },
                onSingleTap = button::performClick
            )
        )

        // API 26 and later require TYPE_APPLICATION_OVERLAY for windows drawn over other apps, and
        // TYPE_PHONE is deprecated there.
        val windowLayoutParamsType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }

        // Because the window is not focusable, key input keeps going to the windows behind the
        // button.
        buttonLayoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            windowLayoutParamsType,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            // With TOP or END gravity, x is an offset from the end edge and y is an offset from
            // the top edge.
            gravity = Gravity.TOP or Gravity.END
            x = buttonPositionStore.x
            y = buttonPositionStore.y
        }
    }

    private fun addButtonToWindow() {
        // WindowManager throws if a view that is already attached is added again. That can happen
        // when a resume arrives before the removal callback has detached the button.
        if (button.parent == null) {
            windowManager.addView(button, buttonLayoutParams)
        }

        // Clearing the animator listener stops a listener from an earlier animation from firing
        // when that animation ends.
        button.animate().setListener(null)
        button.visible(true)
    }

    /**
     * For example, with x = 100, y = 16, distX = 20 and distY = 5, the new position is x = 80, y =
     * 21.
     */
    private fun moveButton(distX: Int, distY: Int) {
        // The window is anchored to the END edge, so x grows towards the start.
        buttonLayoutParams.x = buttonLayoutParams.x - distX
        buttonLayoutParams.y = buttonLayoutParams.y + distY
        windowManager.updateViewLayout(button, buttonLayoutParams)
        // The stored position is written on every drag step, so it always matches the last applied
        // layout.
        buttonPositionStore.set(buttonLayoutParams.x, buttonLayoutParams.y)
    }

    private fun openFeaturesScreen() {
        val intent = Intent(context, FeaturesActivity::class.java)
        context.startActivity(intent)
    }

    private fun openScreenOverlaySettings() {
        val intent = Intent().apply {
            action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION
            data = Uri.parse("package:" + context.packageName)
        }
        context.startActivity(intent)
    }

    private fun removeButtonFromWindow() {
        button.gone(true) {
            // The removal runs in the gone callback, so the button may already have been detached
            // by then.
            if (button.parent != null) {
                windowManager.removeView(button)
            }
        }
    }

    private fun showRationaleDialog() {
        // Nothing here sets this flag back to false, so the dialog appears at most once while the
        // class is loaded, whatever the user chooses.
        isRationaleDialogShowed = true
        val message =
            context.getString(R.string.features_button_rationale_dialog_message)
        val positiveButtonText =
            context.getString(R.string.features_button_rationale_dialog_positive_button_text)
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positiveButtonText) { _, _ -> openScreenOverlaySettings() }
            .show()
    }

    override fun onPause(owner: LifecycleOwner) {
        removeButtonFromWindow()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Checking on every resume picks up a permission granted in the settings screen once the
        // owner comes back.
        if (Settings.canDrawOverlays(context)) {
            addButtonToWindow()
        } else {
            if (!isRationaleDialogShowed) {
                showRationaleDialog()
            }
        }
    }

    companion object {
        // Shared by all instances so a new button appears where the last one was dragged to.
        private val buttonPositionStore = Point(MessagingAnalytics.g1(100), MessagingAnalytics.g1(16))
        private var isRationaleDialogShowed = false
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}
}
