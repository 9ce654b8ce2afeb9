/*
 * Applies a bottom margin from the snackbar builder whenever window insets are dispatched to a
 * view.
 */
package ru.zalvitia.smartstaff.utils

import android.view.View
import android.view.WindowInsets
import ru.zalvitia.smartstaff.core.utils.extensions.setMargins

class WindowInsetsListener(
    val owner: SnackbarUtils.SnackbarBuilder
) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // The margin comes from owner.callback and not from the inset values, so the insets
        // themselves do not change it.
        v.setMargins(bottom = owner.callback)
        // The insets are returned unchanged, so they are not consumed.
        return insets
    }
}
