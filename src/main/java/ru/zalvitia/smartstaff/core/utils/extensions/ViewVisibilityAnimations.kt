/*
 * Visibility helpers that all route into animateVisibility. Without animation it sets visibility
 * at once. With animation it moves alpha or scale toward 1 for VISIBLE and toward 0 for GONE or
 * INVISIBLE, attaching start and end runnables.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.view.View

fun View.gone(
    animated: Boolean = false,
    animationType: AnimationType = AnimationType.ALPHA,
    duration: Long = 250,
    onEndAnimation: () -> Unit = {}
) {
    animateVisibility(View.GONE, animated, animationType, duration, onEndAnimation)
}

fun View.invisible(
    animated: Boolean = false,
    onEndAnimation: () -> Unit = {}
) {
    animateVisibility(View.INVISIBLE, animated, AnimationType.ALPHA, duration = 250, onEndAnimation)
}

/**
 * The visibility is passed through, so this can also hide the view.
 */
fun View.showWithScale(visibility: Int) {
    animateVisibility(visibility, animated = true, AnimationType.SCALE, duration = 500) {}
}

fun View.visible(
    animated: Boolean = false,
    animationType: AnimationType = AnimationType.ALPHA,
    duration: Long = 250,
    onEndAnimation: () -> Unit = {}
) {
    animateVisibility(View.VISIBLE, animated, animationType, duration, onEndAnimation)
}

fun View.animateVisibility(
    visibility: Int,
    animated: Boolean,
    animationType: AnimationType,
    duration: Long,
    onEndAnimation: () -> Unit
) {
    if (animated) {
        // Cancels any running animation so the new one starts from the current values.
        animate().cancel()
        val endValue = if (visibility == View.VISIBLE) 1f else 0f
        val animation = when (animationType) {
            AnimationType.ALPHA -> {
                animate().alpha(endValue)
            }
            AnimationType.SCALE -> {
                animate().scaleX(endValue).scaleY(endValue)
            }
        }
        // The animator starts on its own once configured, so no start() call is needed.
        animation.setDuration(duration)
            .withStartAction(ShowViewRunnable(visibility, this))
            .withEndAction(VisibilityEndRunnable(this, visibility, onEndAnimation))
    } else {
        this.visibility = visibility
    }
}
