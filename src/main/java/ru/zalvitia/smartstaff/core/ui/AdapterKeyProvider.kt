package ru.zalvitia.smartstaff.core.ui

import z3.u_2

/**
 * Both key and position lookups go to the adapter unchanged.
 */
class AdapterKeyProvider<K>(
    private val adapter: KeyedAdapter<K>,
): u_2<K>() {
    override fun a(position: Int): K = adapter.getKey(position)
    override fun b(key: K): Int = adapter.getPosition(key)
}
