/*
 * Configures a dialog fragment's window once its view is built. It sets a background drawable,
 * then two boolean arguments decide whether keyboard handling changes and whether the window
 * becomes a transparent full-screen one. onViewCreated runs these steps in a fixed order, so when
 * both apply the full-screen transparent background replaces backgroundResId. In full-screen mode
 * a window-insets listener keeps the content above the system bars.
 */
package ru.zalvitia.smartstaff.core.ui.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import app.resources3.Drawables
import ru.zalvitia.smartstaff.core.ui.InsetsAwareFragment
import ru.zalvitia.smartstaff.core.utils.extensions.applyImmersiveMode
import ru.zalvitia.smartstaff.core.utils.extensions.booleanArgument
import ru.zalvitia.smartstaff.core.utils.extensions.setMargins

/**
 * Базовый диалог
 * По умолчанию назначается фон с инсетами
 * Если нужно переопределить фон, то переопределите свойство `backgroundResId`
 */
open class BaseDialogFragment(
    private val layout: Int = 0, // layout id
) : DialogFragment(layout), InsetsAwareFragment {

    /**
     * Both flags are stored as fragment arguments under their keys, so they must be set before the
     * dialog is shown for onViewCreated to see them.
     */
    var argDoNotHideKeyboard by booleanArgument("DO_NOT_HIDE_KEYBOARD")
    var argIsFullScreenDialog by booleanArgument(key = "FULL_SCREEN_DIALOG")

    open val backgroundResId = Drawables.bg_dialog_inset

    override fun isAttached(): Boolean = isAdded && !isDetached

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Expects the fragment to be shown as a dialog: with no dialog or no window the non-null
        // assertions throw here.
        val window = dialog!!.window!!
        window.setBackgroundDrawableResource(backgroundResId)
        if (argDoNotHideKeyboard) doNotHideKeyboard(window)
        if (argIsFullScreenDialog) setupFullScreenWindow(window, view)
    }

    /**
     * The base class does nothing on insets changes; the full-screen path handles the bottom inset
     * through its own listener instead.
     */
    override fun onWindowInsetsChanged(insets: WindowInsets) {
    }

    /**
     * Passing the flag as its own mask turns only this flag on and leaves every other window flag
     * as it was; the setFlags calls below use the same pattern.
     */
    private fun doNotHideKeyboard(window: Window) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )
    }

    @Suppress("DEPRECATION")
    private fun setupFullScreenWindow(window: Window, view: View) {
        // This replaces the drawable set from backgroundResId in onViewCreated, so that property
        // has no visible effect in full-screen mode.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.applyImmersiveMode()
        window.setGravity(Gravity.START or Gravity.TOP)
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
            WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        )
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val typeMask = WindowInsetsCompat.Type.systemBars()
            val bottomInsets = insets.getInsets(typeMask)
            // The bottom margin follows the system bars' bottom inset, e.g. a 48 px navigation bar
            // gives a 48 px margin; the insets are returned unconsumed so child views still
            // receive them.
            v.setMargins(bottom = bottomInsets.bottom)
            insets
        }
    }
}
