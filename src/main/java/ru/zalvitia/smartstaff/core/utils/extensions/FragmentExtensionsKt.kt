/*
 * Fragment helpers for themed resources, keyboard hiding, toasts, toolbar back navigation,
 * dialing, deferred main-thread work, fragment results and system bar flags. Some check for a
 * missing context, activity or view before acting; others expect an attached fragment.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.resources3.Drawables
import ru.zalvitia.smartstaff.core.utils.KeyboardUtils
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.setNavigationClickListener

fun Fragment.getColor(@ColorRes colorRes: Int): Int {
   // A missing context gives a null theme, so themed color attributes won't resolve.
   return ResourcesCompat.getColor(resources, colorRes, context?.theme)
}

fun Fragment.getDrawable(@DrawableRes drawableRes: Int): Drawable? {
   return ResourcesCompat.getDrawable(resources, drawableRes, context?.theme)
}

fun Fragment.hideKeyboard() {
   // requireView throws if nothing has focus and the view is gone.
   KeyboardUtils.hideKeyboard(activity?.currentFocus ?: requireView())
}

fun Fragment.hideKeyboardOnScroll(recyclerView: RecyclerView) {
   recyclerView.addOnScrollListener(
      object : RecyclerView.OnScrollListener() {
         override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only a user drag hides the keyboard; settling scrolls don't.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
               // The listener can outlive the fragment's view, so a null view ends the callback.
               val fragmentView = view ?: return
               if (KeyboardUtils.isKeyboardOpen(fragmentView) == true) {
                  KeyboardUtils.hideKeyboard(fragmentView)
               }
            }
         }
      }
   )
}

fun Fragment.showToast(message: String?) {
   // Skips when detached rather than letting requireContext throw.
   if (context != null) {
      Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
   }
}

fun Fragment.setActionBar(
   actionBar: Toolbar,
   addBack: Boolean = false,
   clickListener: ActionBarClickListener?
) {
   if (addBack) {
      actionBar.setNavigationIcon(Drawables.ic_arrow_back)
      actionBar.setNavigationClickListener {
         // Runs before the back press; a null listener still goes back.
         clickListener?.onClickActionBar()
         activity?.onBackPressed()
      }
   } else {
      actionBar.navigationIcon = null
   }
}

fun Fragment.dialPhone(phone: String) {
   val intent = Intent(Intent.ACTION_DIAL)
   // ACTION_DIAL only prefills the dialer and needs no call permission.
   intent.data = Uri.parse("tel:$phone")
   try {
      startActivity(intent)
   } catch (e: ActivityNotFoundException) {
      // Without a dialer app the failure is only logged.
      logError(this, e)
   }
}

fun Fragment.postToMainThread(block: () -> Unit) {
   // Always posts, deferring the block even when already on the main thread.
   Handler(Looper.getMainLooper()).post {
      // the fragment may have been detached before the task runs
      if (isAdded) {
         block()
      }
   }
}

/**
 * Привычный setFragmentResultListener для переданного [fragmentManager]
 */
fun Fragment.setFragmentResultListener(
    fragmentManager: FragmentManager,
    requestKey: String,
    listener: (requestKey: String, bundle: Bundle) -> Unit
) {
    // With this fragment as lifecycle owner, results arrive only while it is started and the
    // listener is dropped on destroy.
    fragmentManager.setFragmentResultListener(requestKey, this) { key, bundle ->
        listener(key, bundle)
    }
}

fun Fragment.hideSystemUi() {
    activity?.window?.let { window ->
        var flags = window.decorView.systemUiVisibility
        // Content draws behind the status bar; clearing the light flag makes its icons light.
        flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        window.setSystemUiVisibilityIfChanged(flags)
    }
}

fun Fragment.showSystemUi() {
    activity?.window?.applyImmersiveMode()
}
