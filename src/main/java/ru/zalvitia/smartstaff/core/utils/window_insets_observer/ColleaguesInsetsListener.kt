/*
 * This is the pre-R fallback for ColleaguesFragmentWindowInsetsObserver. It sets the observer's
 * root view bottom padding to the system bottom inset minus the bottom view height, never below
 * zero, and passes the insets on unchanged.
 */
package ru.zalvitia.smartstaff.core.utils.window_insets_observer

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

class ColleaguesInsetsListener(
    private val bottomInset: Int,
    private val observer: ColleaguesFragmentWindowInsetsObserver
): OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        var bottomMargin = insets.systemWindowInsetBottom - bottomInset
        bottomMargin = bottomMargin.coerceAtLeast(0)
        observer.rootView.updatePadding(bottom = bottomMargin)
        return insets
    }
}
