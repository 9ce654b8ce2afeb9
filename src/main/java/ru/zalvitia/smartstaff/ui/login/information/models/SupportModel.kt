/*
 * Pairs a support email string with an ordered list of question entries.
 */
package ru.zalvitia.smartstaff.ui.login.information.models

data class SupportModel(
    val email: String,
    val questions: List<QuestionModel>
)
