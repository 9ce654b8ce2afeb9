/*
 * Hides, shows and detects the soft keyboard, using the insets API on Android 11 and above and
 * InputMethodManager or a layout-height check below it; showing is deferred through
 * ShowKeyboardRunnable.
 */
package ru.zalvitia.smartstaff.core.utils

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx

object KeyboardUtils {

    fun hideKeyboard(view: View?) {
        if (view == null) {
            return
        }
        // A null insets controller hides nothing, but focus is still cleared below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ViewCompat.getWindowInsetsController(view)
                ?.hide(WindowInsetsCompat.Type.ime())
        } else {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        view.clearFocus()
    }

    fun isKeyboardOpen(rootLayout: View): Boolean? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Null when the view has no root window insets, for example before it is attached.
            return rootLayout.rootWindowInsets?.isVisible(WindowInsets.Type.ime())
        } else {
            val visibleBounds = Rect()
            rootLayout.getWindowVisibleDisplayFrame(visibleBounds);
            // A gap larger than 50.dpToPx() between root height and visible frame counts as an
            // open keyboard: 2000 - 1200 = 800 reads as open.
            val heightDiff = rootLayout.height - visibleBounds.height()
            Log.d("isKeyboardOpen", "rootLayout.height: ${rootLayout.height}")
            Log.d("isKeyboardOpen", "visibleBounds.height: ${visibleBounds.height()}")
            return heightDiff > 50.dpToPx()
        }
    }

    fun showKeyboard(view: View?) {
        // Posted to run later on the view's queue without requesting focus; a null view is
        // ignored.
        view?.post(ShowKeyboardRunnable(view, false))
    }
}
