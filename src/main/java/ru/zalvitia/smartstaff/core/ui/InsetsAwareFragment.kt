/*
 * Contract that BaseFragment uses to pass window insets down to attached child fragments.
 */
package ru.zalvitia.smartstaff.core.ui

import android.view.WindowInsets

interface InsetsAwareFragment {
    fun onWindowInsetsChanged(insets: WindowInsets)
    fun isAttached(): Boolean
}
