package ru.zalvitia.smartstaff.core.utils.extensions

import android.view.View

private const val FADE_DURATION_MS = 200L

/**
 * Shows the view by fading it in; a view that is already shown stays as it is.
 */
fun View.fadeIn() {
    if (visibility == View.VISIBLE && alpha == 1f) return
    animate().cancel()
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(FADE_DURATION_MS).start()
}

/**
 * Hides the view (GONE) after fading it out.
 */
fun View.fadeOut() {
    if (visibility != View.VISIBLE) return
    animate().cancel()
    animate().alpha(0f).setDuration(FADE_DURATION_MS).withEndAction {
        visibility = View.GONE
        alpha = 1f
    }.start()
}
