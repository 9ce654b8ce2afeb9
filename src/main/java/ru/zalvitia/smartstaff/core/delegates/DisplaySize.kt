/*
 * Turns a percentage of the pair's first value into a rounded Int.
 */
package ru.zalvitia.smartstaff.core.delegates

import kotlin.math.roundToInt

@JvmInline
value class DisplaySize(private val displayMetrics: Pair<Int, Int>) {
    fun percentOf(percent: Double): Int {
        // For example, 12.5 percent of 1080 gives 135.
        return (percent * displayMetrics.first / 100).roundToInt()
    }
}
