/*
 * Runs clickAction only when at least debounceMillis have passed since the last accepted click.
 * With 500, clicks at 0, 300 and 600 ms run only the first and third.
 */
package ru.zalvitia.smartstaff.core.utils

import android.view.View

abstract class DebouncedClickListener constructor(
        val debounceMillis: Long,
) : View.OnClickListener {

    /**
     * -1 means no click has been accepted yet, so the first click always runs.
     */
    private var lastClickTime: Long = -1

    open fun clickAction(view: View) {}

    override fun onClick(view: View) {
        val currentClickTime = System.currentTimeMillis()
        if (lastClickTime == -1L || currentClickTime >= lastClickTime + debounceMillis) {
            clickAction(view)
            lastClickTime = currentClickTime
        }
    }
}
