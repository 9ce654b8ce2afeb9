/*
 * Serializable question holding a title and description, both non-null when decoded.
 */
package ru.zalvitia.smartstaff.data.api.model.login

import kotlinx.serialization.Serializable

@Serializable
data class Question(val title: String,val description: String)
