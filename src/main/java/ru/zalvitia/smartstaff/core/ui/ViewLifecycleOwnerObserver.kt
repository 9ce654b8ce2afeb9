/*
 * Adds a ViewDestroyObserver to the fragment's current view lifecycle each time the view lifecycle
 * owner LiveData emits.
 */
package ru.zalvitia.smartstaff.core.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

class ViewLifecycleOwnerObserver(
    private val fragment: ViewBindingProperty<*>,
) : Observer<LifecycleOwner?> {
    override fun onChanged(viewLifecycleOwner: LifecycleOwner?) {
        val lifecycle = fragment.fragment.viewLifecycleOwner.lifecycle
        lifecycle.addObserver(ViewDestroyObserver(fragment))
    }
}
