/*
 * Holds a bar cell's color and its optional position within a bar.
 */
package ru.zalvitia.smartstaff.customview.icganttchart

data class CellBar(val color: Int = 0, val state: State? = null) {

    enum class State {
        EMPTY,
        START,
        MIDDLE,
        END,
        SINGLE
    }
}
