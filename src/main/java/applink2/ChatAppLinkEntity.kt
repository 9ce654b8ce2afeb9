/*
 * Turns a chat link into navigation targets, either from explicit fields or from a Uri's query
 * parameters. Both screen getters check the chat feature toggle on every read: when it is on they
 * build the topic screen, and when it is off they fall back to the chat tab.
 */
package applink2

import android.net.Uri
import applink.ChatTabProvider
import com.github.terrakok.cicerone.Screen
import features.FeatureToggles
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.navigation.app_link.AppLinkType
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel

data class ChatAppLinkEntity(
    override val portalDomain: String?,
    val id: String,
    val chatGroupName: String?,
    val avatar: String?,
    val title: String,
): AppLinkEntity(), ChatTabProvider {

    /**
     * The domain, id and title parameters are required, and error() throws IllegalStateException
     * when any of them is missing; chatGroupName and authorImageURL may be absent and stay null.
     */
    constructor(uri: Uri): this(
        uri.getQueryParameter("domain") ?: error("domain is null"),
        uri.getQueryParameter("id") ?: error("id is null"),
        uri.getQueryParameter("chatGroupName"),
        uri.getQueryParameter("authorImageURL"),
        uri.getQueryParameter("title") ?: error("title is null"),
    )

    /**
     * With chat enabled, the chain is the tabs screen opened on "chat", then the topic. The
     * toolbar shows chatGroupName, or title when that is null. The flag passed to TabsScreen is
     * always true in this branch.
     */
    override val screens: Array<Screen>
        get() = if (FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT)) {
            arrayOf(
                Screens.TabsScreen("chat", FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT)),
                Screens.TopicScreen(
                    id,
                    ToolbarPreviewPresentationModel(
                        chatGroupName ?: title,
                        false,
                        avatar
                    )
                )
            )
        } else {
            arrayOf(ChatTabProvider.chatTab())
        }

    /**
     * The single-screen form of the same choice: it returns the topic when chat is enabled and the
     * chat tab otherwise.
     */
    override val screen: Screen
        get() = if (FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT)) {
            Screens.TopicScreen(
                id,
                ToolbarPreviewPresentationModel(
                    chatGroupName ?: title,
                    false,
                    avatar
                )
            )
        } else {
            ChatTabProvider.chatTab()
        }

    override val type: AppLinkType
        get() = AppLinkType.CHAT
}
