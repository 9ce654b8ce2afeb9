package ru.zalvitia.smartstaff.core.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Like lazy, but for the fragment's current view: the value is built on the first read after the
 * view exists and dropped when that view is destroyed, so the next view gets its own.
 */
fun <T : Any> viewLifecycleLazy(initializer: () -> T) = object : ReadOnlyProperty<Fragment, T> {

    private var value: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value ?: initializer().also {
            value = it
            thisRef.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) value = null
            })
        }
}
