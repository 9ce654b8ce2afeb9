/*
 * Maps chat ids to staff records, answering from an in-memory cache shared by every instance and
 * fetching only uncached ids from StaffsRepository in one call. Ids with no match are cached too,
 * wrapping null, so later calls do not fetch them again.
 */
package ru.zalvitia.smartstaff.repositories.chat

import app.localdb.StaffDbModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.utils.Optional
import ru.zalvitia.smartstaff.repositories.StaffsRepository
import java.util.concurrent.ConcurrentHashMap

class StaffForTopicRepository {
    suspend fun loadStaffs(chatIds: List<String>): Map<String, StaffDbModel?> = withContext(Dispatchers.IO) {
        val result = HashMap<String, StaffDbModel?>()
        val missingChatIds = mutableListOf<String>()
        for (chatId in chatIds) {
            // A cached entry counts as found even when its wrapper holds null, so known misses
            // skip the fetch.
            staffByChatIdInMemoryCache[chatId]?.let {
                result[chatId] = it.value
            } ?: missingChatIds.add(chatId)
        }
        val staffs = StaffsRepository.getStaffsByChatIds(missingChatIds)
        val staffsDict = staffs.associateBy(StaffDbModel::chatId)
        for (id in missingChatIds) {
            val staff = staffsDict[id]
            staffByChatIdInMemoryCache.put(id, Optional(staff))
            result[id] = staff
        }
        return@withContext result
    }

    companion object {
        private val staffByChatIdInMemoryCache = ConcurrentHashMap<String, Optional<StaffDbModel?>>()
    }
}
