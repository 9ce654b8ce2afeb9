package ru.zalvitia.smartstaff.core.utils.extensions

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/** The screen's toolbar with the app's defaults: a back arrow that goes back when [homeAsUp]. */
fun Fragment.setActionBarWithDefaults(toolbar: Toolbar, homeAsUp: Boolean = false) =
    setActionBar(toolbar, homeAsUp, null)
