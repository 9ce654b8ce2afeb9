/*
 * Maps an incoming deep-link Uri to an app-link entity, or to null when the link is absent,
 * unknown or incomplete. The host is checked first, so OAuth and meeting-room links ignore the
 * query. All other links dispatch on the "type" query parameter, matched against AppLinkType link
 * names.
 */
package applink

import android.net.Uri
import applink2.AppLinkEntity
import applink2.ChatAppLinkEntity
import applink2.DefaultAppLinkEntity
import applink2.HolidayPlanningAppLinkEntity
import applink2.MeetingRoomAppLinkEntity
import applink2.NotificationListAppLinkEntity
import applink2.SudirAuthCodeAppLinkEntity
import applink2.SudirAuthSuccessAppLinkEntity
import applink2.WebUrlAppLinkEntity
import applink2.WorkflowAppLinkEntity
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import ru.zalvitia.smartstaff.navigation.app_link.AppLinkType
import ru.zalvitia.smartstaff.ui.meeting_room.MeetingRoomIntentProvider

object DeepLinkResolver {

    @JvmStatic
    fun resolve(uri: Uri?): AppLinkEntity? {
        if (uri == null) return null

        return when {
            uri.host == "sudirOAuth" -> SudirAuthSuccessAppLinkEntity
            // A meeting-room host without a last path segment falls through to type dispatch; a
            // path ending in /42 yields MeetingRoomAppLinkEntity("42").
            uri.host == MeetingRoomIntentProvider.url.host && uri.lastPathSegment != null ->
                if (uri.host == MeetingRoomIntentProvider.url.host && uri.lastPathSegment != null) {
                    MeetingRoomAppLinkEntity(uri.lastPathSegment!!)
                } else {
                    throw IllegalStateException("bad params")
                }
            else -> when (AppLinkType.values().find {
                it.linkName == (uri.getQueryParameter(
                    "type"
                ) ?: "")
            }) {
                AppLinkType.SUDIR_AUTHENTICATION_CODE -> SudirAuthCodeAppLinkEntity(uri)
                AppLinkType.CHAT -> ChatAppLinkEntity(uri)
                AppLinkType.NOTIFICATION_LIST -> NotificationListAppLinkEntity(uri)
                // Both holiday types repeat the lookup to keep which of the two matched, then
                // return straight from resolve.
                AppLinkType.HOLIDAY_PLANNING,
                AppLinkType.HOLIDAY_PLANNING_COORDINATION ->
                    return (uri.getQueryParameter("type") ?: "").let { type ->
                        AppLinkType.values().find { it.linkName == type }
                    }?.let type@{ type ->
                        val id = uri.getQueryParameter("id") ?: ""
                        // A missing or blank id drops the link, since return@type makes only this
                        // let yield null.
                        if (id.isBlank()) return@type null
                        val domain = uri.getQueryParameter("domain") ?: ""
                        // A missing or non-numeric year, such as year=abc, becomes null instead of
                        // failing.
                        val year = uri.getQueryParameter("year")?.toIntOrNull()
                        HolidayPlanningAppLinkEntity(type, id, domain, year)
                    }
                AppLinkType.WORKFLOW -> WorkflowAppLinkEntity(uri)
                AppLinkType.WEB_URL -> {
                    val domain = uri.getQueryParameter("domain") ?: ""
                    val webViewUrl = uri.getQueryParameter("webViewUrl") ?: ""
                    // The link is kept only if webViewUrl parses as a URL and converts to a URI; a
                    // value without a protocol, like page/1, throws MalformedURLException and
                    // yields null.
                    val isValidUrl = try {
                        URL(webViewUrl).toURI()
                        true
                    } catch (e: MalformedURLException) {
                        false
                    } catch (e: URISyntaxException) {
                        false
                    }
                    if (isValidUrl) {
                        WebUrlAppLinkEntity(portalDomain = domain, webViewUrl = webViewUrl)
                    } else {
                        null
                    }
                }
                else -> {
                    // Other known types build a generic entity; as for holidays, a blank id drops
                    // the link and a missing domain becomes empty.
                    val type = uri.getQueryParameter("type") ?: ""
                    return AppLinkType.values().find { it.linkName == type }
                        ?.let type@{ type ->
                            val id = uri.getQueryParameter("id") ?: ""
                            if (id.isBlank()) return@type null
                            val domain =
                                uri.getQueryParameter("domain") ?: ""
                            DefaultAppLinkEntity(type, id, domain)
                        }
                }
            }
        }
    }
}
