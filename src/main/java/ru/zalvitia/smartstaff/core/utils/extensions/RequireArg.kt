package ru.zalvitia.smartstaff.core.utils.extensions

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment argument that must be set before it is read: written into the arguments bundle
 * under [key]; reading a missing one throws.
 */
fun <T : Any> Fragment.requireArg(key: String): ReadWriteProperty<Fragment, T> =
    object : ReadWriteProperty<Fragment, T> {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
            requireNotNull(thisRef.arguments?.get(key)) { "Argument $key was not provided" } as T

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
            val arguments = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
            arguments.putAll(bundleOf(key to value))
        }
    }
