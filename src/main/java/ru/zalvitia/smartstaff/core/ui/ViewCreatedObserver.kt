/*
 * First link of a chain that clears a ViewBindingProperty's binding. When the fragment is created,
 * it starts watching the fragment's view lifecycle owner LiveData, and that observer then
 * registers a ViewDestroyObserver on each view lifecycle.
 */
package ru.zalvitia.smartstaff.core.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ViewCreatedObserver(
    private val fragment: ViewBindingProperty<*>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            fragment.fragment.viewLifecycleOwnerLiveData
                .observe(fragment.fragment, ViewLifecycleOwnerObserver(fragment))
        }
    }
}
