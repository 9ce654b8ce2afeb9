/*
 * Adapts a lambda to DebouncedClickListener, so the lambda runs only for clicks that pass the
 * debounceMillis gate.
 */
package ru.zalvitia.smartstaff.core.utils

import android.view.View

class LambdaDebouncedClickListener(
    debounceMillis: Long,
    private val clickAction: (View) -> Unit,
) : DebouncedClickListener(debounceMillis) {
    override fun clickAction(view: View) {
        clickAction.invoke(view)
    }
}
