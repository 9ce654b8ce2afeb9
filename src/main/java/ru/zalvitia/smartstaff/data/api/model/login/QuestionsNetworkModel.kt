/*
 * Pairs a required helpdesk email with a Question list that may decode as null.
 */
package ru.zalvitia.smartstaff.data.api.model.login

import kotlinx.serialization.Serializable

@Serializable
data class QuestionsNetworkModel(val helpdeskEmail: String, val questions: List<Question>?)
