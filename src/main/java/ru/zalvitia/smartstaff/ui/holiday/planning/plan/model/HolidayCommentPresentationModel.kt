package ru.zalvitia.smartstaff.ui.holiday.planning.plan.model

import holiday.HolidayCommentEntity

/** A comment on a holiday or stage, with its author's name. */
data class HolidayCommentPresentationModel(
    val id: String,
    val text: String,
    val authorName: String,
) {
    companion object {
        fun from(comment: HolidayCommentEntity) = HolidayCommentPresentationModel(
            id = comment.id,
            text = comment.text,
            authorName = comment.author.name,
        )
    }
}
