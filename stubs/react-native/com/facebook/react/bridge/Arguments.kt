// Stand-in for React Native's bridge Arguments (com.facebook.react:react-android): creates WritableMap instances.
package com.facebook.react.bridge

object Arguments {
    @JvmStatic
    fun createMap(): WritableMap = JavaOnlyMap()

    /** A WritableMap kept in a plain insertion-ordered map. */
    class JavaOnlyMap : WritableMap {
        private val values = LinkedHashMap<String, Any?>()

        override fun putString(key: String, value: String?) {
            values[key] = value
        }

        override fun toString(): String = values.toString()
    }
}
