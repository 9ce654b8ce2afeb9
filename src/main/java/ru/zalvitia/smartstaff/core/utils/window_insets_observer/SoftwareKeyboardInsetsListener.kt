/*
 * This is the pre-R fallback for SoftwareKeyboardWindowInsetsObserver. It gives the content layout
 * a bottom margin equal to the whole system bottom inset, which includes the navigation bar, and
 * hands on insets with only the bottom value zeroed.
 */
package ru.zalvitia.smartstaff.core.utils.window_insets_observer

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import ru.zalvitia.smartstaff.core.utils.extensions.setMargins

class SoftwareKeyboardInsetsListener(
    private val observer: SoftwareKeyboardWindowInsetsObserver
): OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        observer.contentLayout.setMargins(bottom = insets.systemWindowInsetBottom)
        // The bottom inset is taken up by the content margin, so it is not passed on
        return WindowInsetsCompat.Builder(insets)
            .setSystemWindowInsets(
                Insets.of(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, 0)
            )
            .build()
    }
}
