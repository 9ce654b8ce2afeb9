/*
 * Maps between adapter positions and selection keys in both directions; getKey may return null.
 */
package ru.zalvitia.smartstaff.core.ui

interface KeyedAdapter<out K> {
    fun getKey(position: Int): K?
    fun getPosition(key: @UnsafeVariance K): Int
}
