/*
 * Converts stored topic rows into domain topics and tells group topics apart by their id prefix.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

import app.chat.db.TopicDbModel
import java.util.Date

data class TopicEntity(
    val topic: String,
    val fn: String?,
    val isOnline: Boolean,
    val avatarData: String?,
    val avatarRef: String?,
    val seq: Int,
    val seen: Date?,
    val isPinned: Boolean,
    val lastMessageDate: Date,
) {

    /**
     * The check is case-sensitive and looks only at the start of the id, so "grpAbc" is a group,
     * while "abc" and "GRPabc" are not.
     */
    fun isGroup(): Boolean {
        return topic.startsWith("grp")
    }

    companion object {
        /**
         * Copies each field unchanged and keeps the input order; an empty input gives an empty
         * list, and each call builds a new ArrayList that the caller may modify.
         */
        fun mapTopics(topics: List<TopicDbModel>): ArrayList<TopicEntity> {
            val list: ArrayList<TopicEntity> =
                arrayListOf()
            topics.forEach { topic ->
                list.add(
                    TopicEntity(
                        topic = topic.topic,
                        fn = topic.fn,
                        isOnline = topic.isOnline,
                        avatarData = topic.avatarData,
                        avatarRef = topic.avatarRef,
                        seq = topic.seq,
                        seen = topic.seen,
                        isPinned = topic.isPinned,
                        lastMessageDate = topic.lastMessageDate,
                    )
                )
            }
            return list
        }
    }
}
