package ru.zalvitia.smartstaff.core.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that binds the fragment's view on first read and drops the binding when the
 * view is destroyed, so the next view gets a fresh one.
 */
class ViewBindingProperty<T : ViewBinding>(
    val fragment: Fragment,
    private val viewBinder: (View) -> T,
) : ReadOnlyProperty<Fragment, T> {

    var binding: T? = null
    var destroyCallback: ((ViewBinding) -> Unit)? = null

    init {
        fragment.lifecycle.addObserver(ViewCreatedObserver(this))
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return binding ?: viewBinder(thisRef.requireView()).also { binding = it }
    }
}
