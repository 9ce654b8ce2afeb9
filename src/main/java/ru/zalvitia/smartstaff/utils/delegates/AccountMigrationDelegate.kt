/*
 * Moves data from older storage into current repositories: black-list entries from a separate
 * database, and the stored auth flag, token and portal into a newly created account. The
 * black-list migration chains two DAO flows, starts each insert as an async task in the caller's
 * scope, and deletes the old database after the inserts are awaited. The prefs migration reads
 * each value, clears the old prefs, then creates the account.
 */
package ru.zalvitia.smartstaff.utils.delegates

import androidx.core.content.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.interactors.multiaccount.AccountInteractor
import ru.zalvitia.smartstaff.repositories.AccountRepository
import ru.zalvitia.smartstaff.repositories.BlackListRepository
import ru.zalvitia.smartstaff.repositories.TokenAuthRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import securestore.SecurePreferences

@Deprecated("not needed after migration")
class AccountMigrationDelegate {
    /**
     * Built on first use, so only a migratePrefs call creates it.
     */
    private val accountInteractor by lazy { AccountInteractor() }

    // Copies blocked comments and users from the old black-list database into the repository,
    // then deletes the old database
    suspend fun migrateBlackListDataBase(coroutineScope: CoroutineScope) {
        val blockedComment = SmartStaffDatabase.blackListDatabase.blockedCommentDao
        val blockedUser = SmartStaffDatabase.blackListDatabase.blockedUserDao
        val comments = blockedComment.getAllBlockedCommentsFlow().map {
            it.map {
                // async starts each insert at once in the given scope, and the list of Deferreds
                // is what this map emits.
                coroutineScope.async {
                    BlackListRepository.addBlockedCommentInDatabase(it.commentId)
                }
            }
        }
        // For each comments emission this switches to the blocked-user flow, so only the user
        // Deferreds reach the collector.
        val flows = comments.flatMapConcat {
            blockedUser.getAllBlockedUserFlow().map {
                it.map {
                    coroutineScope.async {
                        BlackListRepository.addBlockedUserInDatabase(it.userId)
                    }
                }
            }
        }.catchAndLog(this, null)

        // flowOn runs the DAO flows and the mapping on IO, while collect stays in the caller's
        // context.
        flows.flowOn(Dispatchers.IO)
            .collect {
                // awaitAll throws if any user insert fails, which skips the delete below.
                it.awaitAll()
                SmartStaffDatabase.deleteBlackListDataBase()
            }
    }

    suspend fun migratePrefs() = withContext(Dispatchers.IO) {
        val mainUrlsModel = AccountRepository.getAuthorizationUrls()
        val api = mainUrlsModel.oAuth.enabled
        // Each setting is read before its prefs are cleared, and the account is built from the
        // values captured this way.
        SecurePreferences.authPrefs.edit { clear() }
        val token = TokenAuthRepository.getAuthToken()
        SecurePreferences.tokenPrefs.edit { clear() }
        val portal = PortalsRepository.getAcceptedPortalUrl()
        accountInteractor.createAccaunt(
            portal = portal,
            tag = "",
            token = token,
            oauth = api,
            sudir = false
        )
    }


}
