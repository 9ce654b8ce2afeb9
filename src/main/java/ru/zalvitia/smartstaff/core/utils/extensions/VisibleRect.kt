package ru.zalvitia.smartstaff.core.utils.extensions

import android.graphics.Rect
import android.view.View

/**
 * The part of this view that is on screen, in window coordinates (empty when it is not shown).
 */
fun View.visibleRect(): Rect = Rect().also { if (!getGlobalVisibleRect(it)) it.setEmpty() }
