package ru.zalvitia.smartstaff.ui.news_detail.adapters

/**
 * Whether a comment row is swiped open to show its actions.
 */
enum class SwipeState {
    OPENED,
    CLOSED
}
