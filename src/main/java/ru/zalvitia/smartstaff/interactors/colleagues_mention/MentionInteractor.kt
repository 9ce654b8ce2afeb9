/*
 * Turns an "@"-prefixed input into a flow of MentionsLoadingState values. It first matches
 * mentions already in mentionsSet and, if the all-colleagues switch is on, then appends colleagues
 * found through StaffMentionRepository. getMentions resets the search state and emits the local
 * matches first; a second state with remote matches follows only when the switch is on. loadStaffs
 * runs the email and name lookups concurrently and moves each paging cursor to the last id it got
 * back.
 */
package ru.zalvitia.smartstaff.interactors.colleagues_mention

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import ru.zalvitia.smartstaff.repositories.StaffMentionRepository
import ru.zalvitia.smartstaff.ui.news_detail.models.mentions.MentionModel

class MentionInteractor {

    /**
     * Start id for the next email lookup; empty is sent as null, so paging starts from the
     * beginning.
     */
    internal var lastEmailStaffId = ""

    internal var lastNameStaffId = ""

    internal var searchTerm: String = ""

    /**
     * Backed by a ConcurrentHashMap, so iterating it while entries are added does not throw
     * ConcurrentModificationException.
     */
    val mentionsSet: MutableSet<MentionModel> =
        Collections.newSetFromMap(ConcurrentHashMap<MentionModel, Boolean>())

    fun getMentions(params: SearchQuery, loadFromAllColleagues: Boolean): Flow<MentionsLoadingState> {
        // These resets run when getMentions is called, before the flow is collected, so each new
        // query starts paging from scratch.
        lastEmailStaffId = ""
        lastNameStaffId = ""
        searchTerm = ""
        return flow {
            // A bare "@" lists every local mention sorted by name, and an empty input gives an
            // empty list.
            if (params.input == "@") {
                val mentionList = mentionsSet.sortedWith(AscendingNameComparator())
                emit(MentionsLoadingState(mentionList, false, loadFromAllColleagues))
                return@flow
            } else if (params.input == "") {
                emit(MentionsLoadingState(emptyList(), false, loadFromAllColleagues))
                return@flow
            }
            // Drops the first character and lowercases the rest, e.g. "@Ann" gives "ann", which is
            // matched against name or login.
            val mentionInput = params.input.lowercase().substring(1..params.input.lastIndex)
            val mentionList = mentionsSet.filter { s ->
                s.name.lowercase().contains(mentionInput) || s.login.lowercase().contains(mentionInput)
            }.sortedWith(SortedNameComparator())
            // isLoading is true only when a remote load follows.
            emit(MentionsLoadingState(mentionList, loadFromAllColleagues, loadFromAllColleagues))
            if (!loadFromAllColleagues) {
                return@flow
            }
            // Keeps the original case, e.g. "@Ann" gives "Ann".
            searchTerm = params.input.substringAfter('@')
            val loadedStaffs = loadStaffs(searchTerm)
            // Skip loaded colleagues that are already among the local mentions
            val mentionIds = mentionList.map { it.id }
            val loadedMentions = loadedStaffs.filter { !mentionIds.contains(it.id) }
            // Local matches come first, and remote ones with new ids follow.
            emit(MentionsLoadingState(mentionList + loadedMentions, false, loadFromAllColleagues))
        }
    }

    internal suspend fun loadStaffs(query: String): List<MentionModel> = coroutineScope {
        // Queries shorter than three characters, e.g. "An", return empty without calling the
        // repository.
        return@coroutineScope if (query.length >= 3) {
            val loadStaffsByEmail = async {
                val startLastEmailStaffId = lastEmailStaffId.ifEmpty { null }
                StaffMentionRepository.loadStaffsByEmail(15, startLastEmailStaffId, query)
            }
            val loadStaffsByName = async {
                val startLastNameStaffId = lastNameStaffId.ifEmpty { null }
                StaffMentionRepository.loadStaffsByName(15, startLastNameStaffId, query)
            }
            val staffsByName = loadStaffsByName.await()
            if (staffsByName.isNotEmpty()) {
                lastNameStaffId = staffsByName.last().id
            }
            val staffsByEmail = loadStaffsByEmail.await()
            if (staffsByEmail.isNotEmpty()) {
                lastEmailStaffId = staffsByEmail.last().id
            }
            (staffsByName + staffsByEmail).distinctBy { it.id }.map { staff ->
                MentionModel.from(staff)
            }
        } else {
            emptyList()
        }
    }

    suspend fun getStaffIdByLogin(login: String): String? {
        // A local login match wins; otherwise the text after '@' is looked up by email, or the
        // whole login if it has no '@'.
        return mentionsSet.firstOrNull() { it.login == login }?.id
            ?: StaffMentionRepository.loadStaffsByEmail(1, null, login.substringAfter('@'))
                .firstOrNull()?.id
    }

    /**
     * compareValues puts null names first.
     */
    class AscendingNameComparator : Comparator<MentionModel> {
        override fun compare(
            o1: MentionModel?,
            o2: MentionModel?
        ) = compareValues(o1?.name, o2?.name)
    }

    class SortedNameComparator : Comparator<MentionModel> {
        override fun compare(
            o1: MentionModel?,
            o2: MentionModel?
        ) = compareValues(o1?.name, o2?.name)
    }
}
