/*
 * Collects staff who can be mentioned and answers mention queries from them, so suggestions cover
 * only staff passed earlier through loadStaffs. loadStaffs adds each non-null repository result,
 * except the current user, to a concurrent set and returns the repository map unchanged.
 * getMentions emits one name-sorted list: every entry for a bare "@", none for empty input,
 * otherwise those whose name or login contains the rest of the input, ignoring case.
 */
package ru.zalvitia.smartstaff.interactors.chat

import app.localdb.StaffDbModel
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.repositories.chat.StaffForTopicRepository
import ru.zalvitia.smartstaff.ui.chat.topic.models.MentionGroupPresentationModel

class ChatMentionInteractor {

    private val mentionsSet = Collections.newSetFromMap(ConcurrentHashMap<MentionGroupPresentationModel, Boolean>())
    private val userId = lazy { ProfileRepository.getCachedUserId() }

    fun getMentions(input: String): Flow<List<MentionGroupPresentationModel>> = flow {
        if (input == "@") {
            emit(mentionsSet.sortedBy { it.name })
        } else if (input == "") {
            emit(emptyList())
        } else {
            // the leading mention character is not part of the query
            val query = input.lowercase().substring(1..input.length-1)
            // For example, "@Iv" gives the query "iv", which matches a name such as "Ivan" or any
            // login containing "iv".
            emit(mentionsSet.filter { it.name.lowercase().contains(query) || it.login.lowercase().contains(query) }.sortedBy { it.name })
        }
    }

    suspend fun loadStaffs(mentionedUsers: List<String>, repository: StaffForTopicRepository): Map<String, StaffDbModel?> {
        val mentions =  repository.loadStaffs(mentionedUsers)
        mentions.forEach {
            it.value?.let { staffDbModel ->
                if (userId.value != staffDbModel.id) {
                    mentionsSet.add(MentionGroupPresentationModel.from(staffDbModel))
                }
            }
        }

        return mentions
    }
}
