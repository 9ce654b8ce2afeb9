/*
 * Groups the open, swiping and close callbacks, each given the drag edge ordinal.
 */
package ru.zalvitia.smartstaff.customview.swipe_layout

data class SwipeCallbacks(
    val onSwipeOpened: (dragEdge: Int) -> Unit,
    val onSwiping: (dragEdge: Int) -> Unit,
    val onSwipeClosed: (dragEdge: Int) -> Unit
)
