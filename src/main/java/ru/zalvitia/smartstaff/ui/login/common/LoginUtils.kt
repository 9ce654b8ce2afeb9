package ru.zalvitia.smartstaff.ui.login.common

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import ru.zalvitia.smartstaff.core.utils.KeyboardEventListener
import kotlin.math.roundToInt

/** Пороговое значение для высоты дисплея в dp, при которой необходимо скрыть логотип, когда
 *появляется клавиатура. */
private const val HIDE_LOGO_HEIGHT_LIMIT = 690

/**
 * Скрывает логотип на экранах с маленькой высотой, когда появляется клавиатура
 */
fun initKeyboardListenerIfSmallHeightScreen(
    fragment: Fragment,
    rootLoginLayout: View,
    view: View
) {
    val context = fragment.requireContext()
    val metrics = DisplayMetrics()
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getMetrics(metrics)
    // Pixels divided by density give dp, e.g. 1920 px at density 3.0 is 640 dp, below 690, so the
    // listener is installed.
    val displayHeight = (metrics.heightPixels / context.resources.displayMetrics.density).roundToInt()
    // Tall screens get no listener, so the view is never hidden there.
    if (displayHeight >= HIDE_LOGO_HEIGHT_LIMIT) return

    // A null keyboard state leaves the visibility unchanged.
    KeyboardEventListener(fragment, rootLoginLayout) { keyboardIsOpen ->
        when (keyboardIsOpen ?: return@KeyboardEventListener) {
            true -> view.visibility = View.GONE
            false -> view.visibility = View.VISIBLE
        }
    }
}
