package ru.zalvitia.smartstaff.core.utils

import android.view.View

/** Hides the soft keyboard shown for this view, as KeyboardUtils.hideKeyboard does. */
fun View.hideKeyboard() = KeyboardUtils.hideKeyboard(this)
