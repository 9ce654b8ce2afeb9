/*
 * Bundles the drawing sizes of a week grid with integer busy-hour ranges keyed by string and an
 * optional CurrentWeek.
 */
package app.weekview

import android.util.Range

data class WeekLayout(
    val cellWidth: Float,
    val cellHeight: Float,
    val marginTop: Float,
    val marginBottom: Float,
    val cornerRadius: Float,
    val busyHoursMap: HashMap<String, List<Range<Int>>>,
    val currentWeek: CurrentWeek?,
) {
    constructor() : this(0f, 0f, 0f, 0f, 0f, HashMap<String, List<Range<Int>>>(), null)

    override fun toString(): String {
        // Prints only the five sizes and leaves out the busy hours and the week.
        return "$cellWidth $cellHeight $marginTop $marginBottom $cornerRadius"
    }
}
