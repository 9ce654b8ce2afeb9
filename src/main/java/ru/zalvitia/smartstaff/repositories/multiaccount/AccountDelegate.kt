/*
 * Caches the current account from MultiAccountRepository as a property delegate: the first read
 * loads it while blocking the caller, and writes replace it.
 */
package ru.zalvitia.smartstaff.repositories.multiaccount

import account.AccountModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AccountDelegate : ReadWriteProperty<Any, AccountModel?> {
    private var value: AccountModel? = null
    private var isInitialized = false
    /**
     * Resetting both fields makes the next read load from the repository again.
     */
    fun clearCache() {
        value = null
        isInitialized = false
    }


    override fun getValue(thisRef: Any, property: KProperty<*>): AccountModel? {
        // A null result is cached as well; only clearCache() triggers a reload.
        if (value == null && !isInitialized) {
            value = runBlocking(Dispatchers.IO) {
                MultiAccountRepository.getAccount()
            }
            isInitialized = true
        }
        return value
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: AccountModel?) {
        // Setting the flag stops an assigned null from triggering a load on the next read.
        isInitialized = true
        this.value = value
    }
}
