/*
 * Shared state for PressedViewTouchListener; pressedView is the view currently holding the press,
 * or null when none does.
 */
package ru.zalvitia.smartstaff.core.utils

import android.view.View

class TouchState {
    var pressedView: View? = null
    val listeners = mutableSetOf<View>()
}
