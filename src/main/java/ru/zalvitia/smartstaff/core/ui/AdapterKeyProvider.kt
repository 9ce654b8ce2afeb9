/*
 * Connects a KeyedAdapter to the RecyclerView selection library by forwarding both key and
 * position lookups to it.
 */
package ru.zalvitia.smartstaff.core.ui

import androidx.recyclerview.selection.ItemKeyProvider

class AdapterKeyProvider<K>(
    private val adapter: KeyedAdapter<K>,
): ItemKeyProvider<K>() {
    override fun getKey(position: Int): K? = adapter.getKey(position)
    override fun getPosition(key: K): Int = adapter.getPosition(key)
}
