/*
 * Builds a tabs screen keyed by "profile" and the chat feature toggle state, which is read again
 * on every call.
 */
package applink

import features.FeatureToggles
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.ui.Screens

interface ChatTabProvider {
    companion object {
        @JvmStatic
        fun chatTab() =
            Screens.TabsScreen(
                "profile",
                FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT)
            )
    }
}
