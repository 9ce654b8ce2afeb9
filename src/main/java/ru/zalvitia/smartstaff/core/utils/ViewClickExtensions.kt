/*
 * Sets a debounced click lambda on the view, 500 ms apart by default. When animate is true, it
 * also sets ScaleOnTouchListener(0.95f, 100) as the view's touch listener, replacing any earlier
 * one.
 */
package ru.zalvitia.smartstaff.core.utils

import android.view.View
import ru.zalvitia.smartstaff.core.utils.extensions.ScaleOnTouchListener

fun View.setClickListenerWithFeedback(
    animate: Boolean = false,
    debounceMillis: Long = 500L,
    click: (view: View) -> Unit,
) {
    if (animate) setOnTouchListener(ScaleOnTouchListener(0.95f, 100))
    setOnClickListener(
        LambdaDebouncedClickListener(debounceMillis, click),
    )
}
