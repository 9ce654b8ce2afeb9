/*
 * Turns a chat login and password into credentials: an HTTP Basic header value built by OkHttp, or
 * a bare Base64 secret of "login:password" with no "Basic " prefix.
 */
package ru.zalvitia.smartstaff.data.chat

import android.util.Base64

import okhttp3.Credentials

import ru.zalvitia.smartstaff.core.domain.features.ChatConfig

object ChatAuth {

    fun createBasicAuth(chatConfig: ChatConfig): String = createBasicAuth(chatConfig.login, chatConfig.password)
    fun createBasicAuth(
        login: String,
        password: String
    ): String {
        return Credentials.basic(login, password)
    }

    fun createSecret(chatConfig: ChatConfig): String = createSecret(chatConfig.login, chatConfig.password)
    /**
     * NO_WRAP keeps the encoded secret on one line; without it Android's Base64 appends a line
     * break.
     */
    fun createSecret(
        login: String,
        password: String
    ): String = "$login:$password".toByteArray().let { Base64.encodeToString(it, Base64.NO_WRAP) }
}
