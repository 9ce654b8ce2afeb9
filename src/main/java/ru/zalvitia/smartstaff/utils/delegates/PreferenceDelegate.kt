/*
 * A property delegate that stores a property in SharedPreferences under the property's own name,
 * choosing the getter or putter by the property's declared Kotlin type. Reads fall back to
 * `defaultValue` when the key is absent, and writes are committed through `apply`. Only non-null
 * Boolean, Int, Long, Float and String properties are handled, and any other type throws
 * IllegalArgumentException on both read and write.
 */
package ru.zalvitia.smartstaff.utils.delegates

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.reflect.full.createType

class PreferenceDelegate<T : Any>(
    private val preferences: SharedPreferences,
    private val defaultValue: T
) : ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val key = property.name
        // `createType()` builds a non-null type with no arguments, so a nullable property such as
        // `String?` matches no branch.
        return when (property.returnType) {
            // `defaultValue` must have the property's type or this cast throws ClassCastException.
            Boolean::class.createType() -> preferences.getBoolean(key, defaultValue as Boolean) as T
            Int::class.createType() -> preferences.getInt(key, defaultValue as Int) as T
            Long::class.createType() -> preferences.getLong(key, defaultValue as Long) as T
            Float::class.createType() -> preferences.getFloat(key, defaultValue as Float) as T
            String::class.createType() -> preferences.getString(key, defaultValue as String) as T
            else -> throw IllegalArgumentException("Unsupported preference type")
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val key = property.name
        val editor = preferences.edit()
        when (property.returnType) {
            Boolean::class.createType() -> editor.putBoolean(key, value as Boolean)
            Int::class.createType() -> editor.putInt(key, value as Int)
            Long::class.createType() -> editor.putLong(key, value as Long)
            Float::class.createType() -> editor.putFloat(key, value as Float)
            String::class.createType() -> editor.putString(key, value as String)
            else -> throw IllegalArgumentException("Unsupported preference type")
        }
        // `apply` updates the in-memory preferences at once and writes to disk in the background.
        editor.apply()
    }
}
