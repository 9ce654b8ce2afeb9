/*
 * Stores and reads accounts through the account DAO, running every database call on Dispatchers.IO
 * and converting models with toEntity and fromEntity. The current account is held in
 * activeAccount, delegated to accDelegate. Update methods copy it, write the copy with
 * upsertAccount, then either reassign activeAccount or call clearCache.
 */
package ru.zalvitia.smartstaff.repositories.multiaccount

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import account.AccountModel
import account.AccountModel.AccountModelMapper.toEntity

object MultiAccountRepository {
    private val accounts = SmartStaffDatabase.accountDataBase.accountDao

    private val accDelegate = AccountDelegate()
    var activeAccount: AccountModel? by accDelegate

    suspend fun deleteAccount(account: AccountModel) {
        withContext(Dispatchers.IO) {
            val entity = account.toEntity()
            accounts.delete(entity)
        }
    }

    suspend fun upsertAccount(account: AccountModel) {
        withContext(Dispatchers.IO) {
            val entity = account.toEntity()
            accounts.upsert(entity)
        }
    }

    suspend fun getAccount(): AccountModel? {
        return withContext(Dispatchers.IO) {
            AccountModel.fromEntity(accounts.getActiveAccount())
        }
    }

    suspend fun getAccountList(): List<AccountModel> {
        return withContext(Dispatchers.IO) {
            // Entities that fromEntity maps to null are dropped, so the list can be shorter than
            // the stored rows.
            accounts.getAllAccounts().mapNotNull {
                AccountModel.fromEntity(it)
            }
        }
    }

    val portalToken: String get() {
        // The token is stored as bytes and decoded on each read; this returns an empty string when
        // no account is active or it has no token.
        return activeAccount?._token?.decodeToString() ?: ""
    }

    val userAuthorized: Boolean get() {
        return activeAccount != null
    }

    suspend fun updateAccountData(
        email: String,
        image: String,
    ) {
        activeAccount ?: return
        // The login is filled from email only when it is null or blank, and activeAccount is
        // reassigned so that the image copy below keeps the new login.
        if (activeAccount?.login.isNullOrBlank()) {
            val updated = activeAccount!!.copy(login = email)
            upsertAccount(updated)
            activeAccount = updated
        }

        // An unchanged image causes no database write.
        if (activeAccount?.image == image)
            return
        upsertAccount(activeAccount!!.copy(image = image))
    }

    suspend fun updateToken(token: String, authtorisedWithSudir: Boolean) {
        activeAccount ?: throw IllegalStateException()
        upsertAccount(
            activeAccount!!.copy(
                _token = token.encodeToByteArray(),
                sudirEnabled = authtorisedWithSudir
            )
        )
        // Unlike the login update, activeAccount is not reassigned with the new token here.
        accDelegate.clearCache()
    }

    suspend fun setActiveAccount(
        account: AccountModel?,
        clearCache: Boolean = false,
    ) = withContext(Dispatchers.IO) {
        // Every stored account is deactivated first; a null account leaves none active.
        account?.let {
            accounts.deactivateAllAccounts()
            accounts.setActiveAccount(account.id)
        } ?: accounts.deactivateAllAccounts()
        // When clearCache is true, the passed account is not assigned; otherwise it becomes
        // activeAccount directly.
        if (clearCache) {
            accDelegate.clearCache()
        }
        else {
            activeAccount = account
        }
    }
}
