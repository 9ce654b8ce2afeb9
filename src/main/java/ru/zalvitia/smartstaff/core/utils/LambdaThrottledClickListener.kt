/*
 * Adapts a lambda to ThrottledClickListener, with debounceMillis as the minimum gap between
 * accepted clicks.
 */
package ru.zalvitia.smartstaff.core.utils

import android.view.View

class LambdaThrottledClickListener(
    debounceMillis: Long,
    private val clickAction: (View) -> Unit,
) : ThrottledClickListener(debounceMillis) {
    override fun clickAction(view: View) {
        clickAction.invoke(view)
    }
}
