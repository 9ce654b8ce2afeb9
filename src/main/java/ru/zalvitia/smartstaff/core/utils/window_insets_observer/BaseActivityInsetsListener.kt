package ru.zalvitia.smartstaff.core.utils.window_insets_observer

import android.view.View
import android.view.WindowInsets
import androidx.core.view.updatePadding

/**
 * Before R: the root takes the stable (navigation bar) bottom inset as padding, then the insets go
 * to the fragments, as the R and later path does.
 */
class BaseActivityInsetsListener(
    private val observer: BaseActivityWindowInsetsObserver
) : View.OnApplyWindowInsetsListener {

    @Suppress("DEPRECATION")
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        observer.rootView.updatePadding(bottom = insets.stableInsetBottom)
        observer.dispatchWindowInsets(insets)
        return insets
    }
}
