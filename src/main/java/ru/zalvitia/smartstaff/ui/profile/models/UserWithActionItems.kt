package ru.zalvitia.smartstaff.ui.profile.models

import app.core.shared.data.actions.model.ActionItem2
import app.core.shared.data.users.model.User

/**
 * Сущность для связи пользователя и его action items.
 */
data class UserWithActionItems(
    val user: User,
    val actionItems: List<ActionItem2>
)
