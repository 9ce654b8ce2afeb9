package ru.zalvitia.smartstaff.ui.news_detail.adapters

/**
 * Actions offered on a swiped comment.
 */
enum class CommentAction {
    REPLY,
    REPORT,
    DELETE
}
