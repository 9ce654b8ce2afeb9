/*
 * When the fragment's view lifecycle is destroyed, passes the current binding to destroyCallback
 * if both are set, then drops the binding.
 */
package ru.zalvitia.smartstaff.core.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ViewDestroyObserver(
    private val fragment: ViewBindingProperty<*>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            fragment.binding?.let { binding ->
                fragment.destroyCallback?.let { it(binding) }
            }
            // Cleared even when there is no callback, so the next view starts with no binding.
            fragment.binding = null
        }
    }
}
