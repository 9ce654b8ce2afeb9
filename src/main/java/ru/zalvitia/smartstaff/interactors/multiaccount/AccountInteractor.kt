/*
 * Handles the account lifecycle: sign-in, switching, wiping and logout. Both sign-in paths,
 * processAuthResponse for the basic method and processOauth for redirect URIs, funnel into
 * completeLogin. completeLogin records the portal, sets the id_login web cookie and has
 * createAccaunt upsert an active AccountModel. changeAccount and deleteAccount each stop the chat,
 * send analytics and run clearUserData before changing the active account in
 * MultiAccountRepository. Shared state lives in repository singletons, chiefly the accepted portal
 * URL and the active account.
 */
package ru.zalvitia.smartstaff.interactors.multiaccount

import android.net.Uri
import android.webkit.CookieManager

import androidx.core.content.edit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.zalvitia.smartstaff.core.utils.cacheDir
import ru.zalvitia.smartstaff.core.utils.filesDir
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.api.model.SignIn
import ru.zalvitia.smartstaff.data.api.model.auth.AuthLogInOutURLsNetworkModel
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.repositories.AccountRepository
import ru.zalvitia.smartstaff.repositories.FirebaseAnalyticsRepository
import ru.zalvitia.smartstaff.repositories.FirebaseCrashlyticsRepository
import ru.zalvitia.smartstaff.repositories.features.GlobalFeaturesRepository
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import ru.zalvitia.smartstaff.repositories.welcome.WelcomeRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.app.ChatApp

import securestore.SecurePreferences

import account.AccountModel

import app.navigation.RouterHolder

class AccountInteractor {

    /**
     * Полная очистка аккаунта.
     * Использовать если:
     *  - пользователь вышел из аккаунта;
     *  - нужно удалить профиль с устройства целиком.
     * */
    suspend fun deleteAccount() {
        // The list is read before anything is cleared, so the count reflects the accounts stored
        // before this deletion.
        val accounts = MultiAccountRepository.getAccountList()
        // Zero or one stored account counts as single, and then the biometric and PIN stores are
        // wiped too; with two or more, those two stores are kept.
        val isSingleAccount = accounts.size < 2

        AnalyticsManager.sendAnalytics()
        clearUserData()
        ChatApp.stop()

        if (isSingleAccount) {
            SecurePreferences.sensitivePrefs.forEach {
                it.edit { clear() }
            }
        } else {
            SecurePreferences.sensitivePrefs
                .filterNot { it in listOf(SecurePreferences.biometricPrefs, SecurePreferences.pinCodePrefs) }
                .forEach { it.edit { clear() } }
        }

        // With no active account, the local wipe above has still happened, but no record is
        // removed and the portal URL is left as is.
        val activeAccount = MultiAccountRepository.activeAccount ?: return
        MultiAccountRepository.deleteAccount(activeAccount)
        MultiAccountRepository.setActiveAccount(null)
        PortalsRepository.setAcceptedPortalUrl("")
    }

    /** Создать объект для аккаунта и преключиться на него. */
    suspend fun completeLogin(
        token: String,
        userName: String,
        login: String,
        sudir: Boolean,
        oauth: Boolean
    ) {
        // Only oauth=true with sudir=false fails, throwing IllegalStateException; the other three
        // combinations pass.
        check(sudir || !oauth) { "sudir disabled" }

        // Read once, so analytics, crash reporting, the cookie and the account record all get the
        // same URL.
        val acceptedPortal = PortalsRepository.getAcceptedPortalUrl()

        WelcomeRepository.saveExtractedUsernameFromAuthorization(userName)

        PortalsRepository.saveCurrentPortal()
        FirebaseAnalyticsRepository.setServer(acceptedPortal)
        FirebaseCrashlyticsRepository.setServer(acceptedPortal)

        //save id_login as web cookie under the portal host
        val idLoginCookie = "id_login=$token"
        // If getInstance() returns null, no cookie is set, but the account is still created.
        CookieManager.getInstance()?.setCookie(acceptedPortal, idLoginCookie)

        // The login argument becomes the account's login field through the tag parameter; the
        // returned model is not used here.
        createAccaunt(acceptedPortal, login, token, oauth, sudir)
    }

    suspend fun changeAccount(account: AccountModel?) {
        ChatApp.stop()
        AnalyticsManager.sendAnalytics()
        clearUserData()
        GlobalFeaturesRepository.resetFeatures()
        PortalFeaturesRepository.resetFeatures()
        // Features are reset both in the repositories and in their stored preferences, so the next
        // account starts without the previous one's flags.
        SecurePreferences.featuresPrefs.edit { clear() }

        MultiAccountRepository.setActiveAccount(account)

        // A null account means switching to no account: the portal is cleared and the launch
        // screen shown, with no cookie set.
        if (account == null) {
            PortalsRepository.setAcceptedPortalUrl("")
            RouterHolder.router.resetTo(Screens.LaunchScreen())
            return
        }

        PortalsRepository.setAcceptedPortalUrl(account.portal)
        PortalsRepository.saveCurrentPortal()

        // Reverses the encodeToByteArray done in createAccaunt, so the cookie carries the original
        // token text.
        val tokenAsString = account._token.decodeToString()
        val idLoginCookie = "id_login=$tokenAsString"
        CookieManager.getInstance()?.setCookie(account.portal, idLoginCookie)

        // Navigation comes last, after the portal and cookie are in place for the new account.
        RouterHolder.router.resetTo(Screens.LaunchScreen())
    }

    /**
     * Очистка данных пользователя (используется при переключении аккаунтов).
     * Полная очистка выполнялась в deleteAccount()
     * */
    suspend fun clearUserData() {

        // Only per-user data goes; entries in filesDir whose names start with "frc" survive, while
        // cacheDir is removed whole.
        SmartStaffDatabase.clearAllTablesSuspended()

        cacheDir.deleteRecursively()
        filesDir.listFiles()?.forEach {
            if (!it.name.startsWith("frc")) {
                it.deleteRecursively()
            }
        }

        FirebaseAnalyticsRepository.clearUserData()
        FirebaseCrashlyticsRepository.clearUserData()
    }

    suspend fun createAccaunt(
        portal: String,
        tag: String,
        token: String,
        oauth: Boolean,
        sudir: Boolean
    ): AccountModel {

        val currentPortal = PortalsRepository.getCurrentPortalFromDisk()
        // Image and portal name come from the portal on disk, which completeLogin saved just
        // before via saveCurrentPortal.
        return AccountModel(
            portal = portal,
            login = tag,
            image = currentPortal.imageUrl,
            portalName = currentPortal.name,
            active = true,
            _token = token.encodeToByteArray(),
            authtorisedWithSudir = oauth,
            sudirEnabled = sudir
        ).also {
            // The active account is reset before the new account, marked active, is upserted; the
            // cache is cleared so the next read loads that account.
            MultiAccountRepository.setActiveAccount(null, clearCache = true)
            MultiAccountRepository.upsertAccount(it)
        }
    }

    suspend fun logOut(): String {
        return withContext(Dispatchers.IO) {
            // The server logout runs first, while the local session still exists; if it throws,
            // deleteAccount is skipped. Its result string is returned after the wipe.
            val logoutResult = AccountRepository.logOut()
            deleteAccount()
            logoutResult
        }
    }

    /**
     * Обработка базового метода авторизации
     * */
    suspend fun processAuthResponse(response: SignIn.Response, login: String) {

        val authorization = response.authorization
        // A null or empty authorization ends the call with no side effects.
        if (authorization.isNullOrEmpty()) return

        val authLogInOutURLsNetworkModel = AccountRepository.getAuthorizationUrls()
        // A missing user name becomes an empty string.
        val userTag = response.user?.name ?: ""
        completeLogin(
            token = authorization,
            userName = userTag,
            login = login,
            sudir = authLogInOutURLsNetworkModel.oAuth.enabled,
            oauth = false
        )
    }

    /**
     * Обработка авторизции  через SUDIR
     * */
    suspend fun processOauth(uri: Uri): Boolean {

        val sudirToken = uri.getQueryParameter("token")
        val sudirUserName = uri.getQueryParameter("name")

        // Both query parameters are required; otherwise false is returned and nothing changes.
        if (sudirToken == null || sudirUserName == null) return false

        /** авторизия из экрана авторизации */
        if (MultiAccountRepository.activeAccount == null) {
            completeLogin(
                token = sudirToken,
                userName = sudirUserName,
                login = "",
                sudir = true,
                oauth = true
            )
        }

        // авторизация обновлении токена (из НЕ экрана авторизации)
        else {
            // Token refresh path: the existing account record is kept, the old session is logged
            // out on IO, then the token is replaced and marked as SUDIR-authorised.
            AnalyticsManager.sendAnalytics()
            withContext(Dispatchers.IO) {
                AccountRepository.logOut()
            }
            MultiAccountRepository.updateToken(sudirToken, authtorisedWithSudir = true)
        }

        return true
    }

    suspend fun fetchAuthorizationUrls(): AuthLogInOutURLsNetworkModel {
        // Runs the network request on the IO dispatcher, so callers on the main thread may use it.
        return withContext(Dispatchers.IO) {
            AccountRepository.getAuthorizationUrls()
        }
    }
}
