/*
 * Shows the soft keyboard when run, through the hosting Activity's insets controller on Android 11
 * and above and through InputMethodManager below that, then optionally requests focus for the
 * view.
 */
package ru.zalvitia.smartstaff.core.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager

class ShowKeyboardRunnable(private val view: View, private val requestFocus: Boolean): Runnable {

    override fun run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            var context = view.context
            // Unwraps ContextWrapper layers until an Activity appears; the view's context must
            // wrap one, or the cast below throws.
            while (context !is Activity && context is ContextWrapper) {
                context = context.baseContext
            }
            val windowInsetsController = (context as Activity).window.insetsController
            windowInsetsController?.show(WindowInsets.Type.ime())
        } else {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
        if (requestFocus) {
            view.requestFocus()
        }
    }
}
