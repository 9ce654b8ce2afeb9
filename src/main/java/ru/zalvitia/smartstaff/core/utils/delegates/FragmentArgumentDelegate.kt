/*
 * Fragment property delegate over the arguments Bundle, with a default on read and keys that can
 * be written only once.
 */
package ru.zalvitia.smartstaff.core.utils.delegates

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

class FragmentArgumentDelegate<T>(
    private val key: String,
    private val defaultValue: T,
    private val setterAction: (args: Bundle, value: T) -> Unit
) {

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Null arguments, an absent key or a stored null all give defaultValue.
        return (thisRef.arguments?.get(key) ?: defaultValue) as T
    }


    operator fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        thisRef.arguments
            ?.apply {
                // A second write to an existing key throws IllegalStateException.
                check(containsKey(key).not()) { "Overwriting the value by key '$key' is prohibited" }
            }
            ?.apply {
                setterAction(this, value)
            }
            ?: thisRef.apply { arguments = Bundle() }.arguments?.apply { setterAction(this, value) }
    }
}
