/*
 * Carries an auth code, a message and a domain read from a link. Both navigation targets are just
 * the chat tab, so opening it only lands on chat.
 */
package applink2

import android.net.Uri
import applink.ChatTabProvider
import com.github.terrakok.cicerone.Screen
import ru.zalvitia.smartstaff.navigation.app_link.AppLinkType

data class SudirAuthCodeAppLinkEntity(
    val code: String,
    val message: String,
    override val portalDomain: String,
): AppLinkEntity(), ChatTabProvider {

    /**
     * The "authCode", "body" and "domain" query parameters each default to an empty string when
     * absent, so construction never fails on a missing parameter.
     */
    constructor(appLink: Uri) : this(
        appLink.getQueryParameter("authCode") ?: "",
        appLink.getQueryParameter("body") ?: "",
        appLink.getQueryParameter("domain") ?: "",
    )

    override val screens: Array<Screen>
        get() = arrayOf(ChatTabProvider.chatTab())

    override val screen: Screen
        get() = ChatTabProvider.chatTab()

    override val type: AppLinkType
        get() = AppLinkType.SUDIR_AUTHENTICATION_CODE
}
