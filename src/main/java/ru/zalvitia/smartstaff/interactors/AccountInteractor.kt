/*
 * Handles account-level actions: turns a login into a username, wipes local user data and logs
 * out. logOut asks the repository to log out, and only when that succeeds does it wipe user data
 * and reset preferences, the chat session, the authorized flag and the holiday filter. If the
 * logout fails, none of that cleanup runs.
 */
package ru.zalvitia.smartstaff.interactors

import app.core.main.files.AppPaths
import app.core.main.interactors.HolidayScheduleFilterInteractor
import app.core.main.interactors.welcome.WelcomeInteractor
import io.reactivex.Single
import kotlin.LazyThreadSafetyMode
import ru.zalvitia.smartstaff.chats.ChatsAccountManager
import ru.zalvitia.smartstaff.data.PreferencesStore
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.repositories.AccountRepository
import ru.zalvitia.smartstaff.repositories.FirebaseAnalyticsRepository
import ru.zalvitia.smartstaff.repositories.FirebaseCrashlyticsRepository
import ru.zalvitia.smartstaff.repositories.TokenAuthRepository

class AccountInteractor {
    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so first access should come from one
     * thread.
     */
    val welcomeInteractor by lazy(LazyThreadSafetyMode.NONE) { WelcomeInteractor() }
    val holidayScheduleFilterInteractor by lazy(LazyThreadSafetyMode.NONE) { HolidayScheduleFilterInteractor() }

    // Trims surrounding whitespace and keeps the part before '@';
    // without '@' the original input is returned.
    fun extractUsername(username: String): String {
        var startIndex = 0
        var endIndex = username.length - 1
        var startFound = false

        while (startIndex <= endIndex) {
            val index = if (!startFound) startIndex else endIndex
            val match = username[index] <= ' '

            if (!startFound) {
                if (!match) {
                    startFound = true
                } else {
                    startIndex++
                }
            } else {
                if (match) endIndex-- else break
            }
        }

        val extractedUsername = username.subSequence(startIndex, endIndex + 1).toString()
        // Input that is all whitespace trims to "", which has no '@', so the untrimmed input is
        // returned.
        return extractedUsername.substringBefore("@", username)
    }

    /**
     * Local tables and the cache and files directories are removed before the analytics and
     * crash-reporting user data is cleared; deleteRecursively results are ignored.
     */
    fun clearUserData() {
        SmartStaffDatabase.clearAllTables()
        AppPaths.CACHE_ROOT_PATH.deleteRecursively()
        AppPaths.FILES_ROOT_PATH.deleteRecursively()
        FirebaseAnalyticsRepository.clearUserData()
        FirebaseCrashlyticsRepository.clearUserData()
    }

    fun logOut(): Single<String> {
        return AccountRepository.logOutWithRetryOnError()
            .doOnSuccess {
                clearUserData()
                PreferencesStore.clearAccountPreferences()
                ChatsAccountManager.logout()
                TokenAuthRepository.setIsUserAuthorized(false)
                holidayScheduleFilterInteractor.clearFilter()
            }
    }
}
