/*
 * Keeps local lists of blocked users and blocked comments in the account database, and loads
 * profiles of blocked users from the network. Each database method hands its call straight to one
 * of the two DAOs.
 */
package ru.zalvitia.smartstaff.repositories

import app.database.model.BlockedUserDbModel
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase

object BlackListRepository {
    /**
     * Both DAOs are taken from the account database once, when the object is first used, and then
     * kept.
     */
    private val blockedUserDao = SmartStaffDatabase.accountDataBase.blockedUserDao
    private val blockedCommentDao = SmartStaffDatabase.accountDataBase.blockedCommentDao

    // region blocked users
    fun getBlockedUsersFromDatabase(): List<BlockedUserDbModel> = blockedUserDao.getAllBlockedUser()

    fun getBlockedUsersFromDatabaseFlow() = blockedUserDao.getAllBlockedUserFlow()

    fun addBlockedUserInDatabase(userId: String) = blockedUserDao.addBlockedUser(userId)

    fun deleteBlockedUserFromDatabase(userId: String) = blockedUserDao.deleteUser(userId)

    // endregion blocked users

    // region blocked comments
    fun getBlockedCommentsFromDatabaseFlow() = blockedCommentDao.getAllBlockedCommentsFlow()

    fun addBlockedCommentInDatabase(commentId: String) = blockedCommentDao.addBlockedComment(commentId)

    fun deleteBlockedCommentFromDatabase(commentId: String) = blockedCommentDao.deleteComment(commentId)

    // endregion blocked comments

    suspend fun getBlockedUsersFromNetwork(
        userIds: List<String>,
    ): List<StaffNetworkModel>? {
        // All ids go in one request, joined by ";". For example, ["7", "12"] becomes "7;12". The
        // result can be null.
        return findApi().getBlockedEmployeesByIdFromDatabase(userIds.joinToString(";")).handleResponse()
    }
}
