/*
 * Runs a connection check on the IO dispatcher and suspends the caller until it ends.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.data.api.findConnectionCheckerApi

object ConnectionCheckerRepository {
    suspend fun check() {
        // Exceptions from the check reach the caller.
        withContext(Dispatchers.IO) {
            findConnectionCheckerApi().check()
        }
    }
}
