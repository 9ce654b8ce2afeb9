/*
 * Builds the client messages for the chat handshake: a "hi" message describing the app, locale and
 * device, and a "login" message using the BASIC scheme with the Base64 secret. Each message takes
 * a fresh id from the ReqIdProvider, so replies can be matched to it. The user agent and the
 * secret are computed once, when the factory is constructed.
 */
package ru.zalvitia.smartstaff.data.chat

import android.os.Build
import android.provider.Settings

import java.util.Locale

import app.state.AppState

import ru.zalvitia.smartstaff.core.domain.features.ChatConfig
import ru.zalvitia.smartstaff.data.chat.api.ReqIdProvider
import ru.zalvitia.smartstaff.data.chat.models.ClientMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.HiMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.LoginMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.LoginScheme

class ChatRequestFactory(
    config: ChatConfig,
    private val generator: ReqIdProvider
) {
    /**
     * With appName "Staff", SDK 33 and locale en_US this gives "Staff (Android 33; en_US);
     * SmartStaff/4.4.2876". The locale is read only here, while createHiRequest reads it again for
     * lang, so the two can differ after a locale change.
     */
    private val userAgentName = "${config.appName} (Android ${Build.VERSION.SDK_INT}; " +
            "${Locale.getDefault()}); SmartStaff/4.4.2876"
    /**
     * Later changes to the config do not reach login requests built by this instance.
     */
    private val secrete = ChatAuth.createSecret(config)


    fun createHiRequest(): ClientMessageNetworkModel {
        // dev is the ANDROID_ID read through AppState.applicationContext, which must be set before
        // this is called.
        return ClientMessageNetworkModel(
            hi = HiMessageNetworkModel(
                id = generator.nextReqId(),
                lang = Locale.getDefault().toString(),
                ua = userAgentName,
                ver = "4.4.2876",
                dev = Settings.Secure.getString(
                    AppState.applicationContext.contentResolver,
                    Settings.Secure.ANDROID_ID
                ),
                platf = "android"
            )
        )
    }

    /**
     * The id is drawn once, so the login message and its masked copy carry the same id.
     */
    fun createLoginRequest(): ClientMessageNetworkModel {
        val login = LoginMessageNetworkModel(
            id = generator.nextReqId(),
            scheme = LoginScheme.BASIC.scheme,
            secret = secrete
        )
        val loginMessage = ClientMessageNetworkModel(login = login)

        // The request carries a copy of itself with the secret masked
        return loginMessage.copy(
            loginMessage.copy(login = login.copy(secret = "..."))
        )
    }
}
