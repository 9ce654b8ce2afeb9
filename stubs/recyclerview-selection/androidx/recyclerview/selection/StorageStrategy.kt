// Stand-in for recyclerview-selection's StorageStrategy (androidx.recyclerview:recyclerview-selection): writes a selection to a Bundle and back.
package androidx.recyclerview.selection

import android.os.Bundle

abstract class StorageStrategy<K> {
    internal abstract fun write(bundle: Bundle, key: String, keys: Collection<K>)

    internal abstract fun read(bundle: Bundle, key: String): List<K>?

    companion object {
        @JvmStatic
        fun createStringStorage(): StorageStrategy<String> = object : StorageStrategy<String>() {
            override fun write(bundle: Bundle, key: String, keys: Collection<String>) =
                bundle.putStringArrayList(key, ArrayList(keys))

            override fun read(bundle: Bundle, key: String): List<String>? = bundle.getStringArrayList(key)
        }

        @JvmStatic
        fun createLongStorage(): StorageStrategy<Long> = object : StorageStrategy<Long>() {
            override fun write(bundle: Bundle, key: String, keys: Collection<Long>) =
                bundle.putLongArray(key, keys.toLongArray())

            override fun read(bundle: Bundle, key: String): List<Long>? = bundle.getLongArray(key)?.toList()
        }
    }
}
