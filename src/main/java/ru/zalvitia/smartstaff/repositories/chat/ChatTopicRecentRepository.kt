/*
 * Wraps the recent-topics DAO so writes suspend on the IO dispatcher and reads come back as a flow
 * whose upstream runs on IO.
 */
package ru.zalvitia.smartstaff.repositories.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase

object ChatTopicRecentRepository {
    private val recentDao = SmartStaffDatabase.database.topicRecentDao

    suspend fun addRecent(topic: String): Unit = withContext(Dispatchers.IO) {
        recentDao.add(topic)
    }

    suspend fun clearRecent(): Unit = withContext(Dispatchers.IO) {
        recentDao.clear()
    }

    /**
     * flowOn shifts only the DAO's upstream work to IO; collectors still receive values in their
     * own context.
     */
    fun getRecentFlow(): Flow<List<String>> =
        recentDao.getFlow().flowOn(Dispatchers.IO)
}
