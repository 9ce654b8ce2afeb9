/*
 * Previews a topic by its id, and either the topic details or the staff details may be missing.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

import app.localdb.StaffDbModel

data class TopicPreviewEntity(
    val topic: String,
    val topicEntity: TopicEntity?,
    val staffDbModel: StaffDbModel?,
) {
    /**
     * Computed once from the id, so it still works when topicEntity is null; it uses the same
     * "grp" prefix rule as TopicEntity.isGroup.
     */
    val isGroup = topic.startsWith("grp")
}
