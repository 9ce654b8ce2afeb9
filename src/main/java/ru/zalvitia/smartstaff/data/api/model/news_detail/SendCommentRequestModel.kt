/*
 * Serializable comment request body; parentId defaults to null when none is given.
 */
package ru.zalvitia.smartstaff.data.api.model.news_detail

import kotlinx.serialization.Serializable

@Serializable
data class SendCommentRequestModel(
    val text: String = "",
    val parentId: String? = null
)
