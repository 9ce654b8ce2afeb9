package ru.zalvitia.smartstaff.core.utils.extensions

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/**
 * [setActionBar] with no extra click callback: the back arrow (when homeAsUp) only goes back.
 */
fun Fragment.setActionBarWithDefaults(toolbar: Toolbar, homeAsUp: Boolean = false) =
    setActionBar(toolbar, homeAsUp, null)
