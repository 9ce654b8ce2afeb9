package ru.zalvitia.smartstaff.core.utils.extensions

import android.graphics.Rect
import android.view.View

/** The part of this view that is visible on screen, in screen coordinates (empty when hidden). */
fun View.visibleRect(): Rect = Rect().also { getGlobalVisibleRect(it) }
