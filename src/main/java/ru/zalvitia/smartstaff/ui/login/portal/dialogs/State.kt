/*
 * Request states for the portal address dialog. Error has a mutable flag so an error can be marked
 * as handled, and Success carries the portal entity with an optional Uri.
 */
package ru.zalvitia.smartstaff.ui.login.portal.dialogs

import android.net.Uri
import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity

sealed class State {
    object Active : State()
    object Loading : State()
    class Error(var isProcessed: Boolean = false) : State()
    class Success(val portal: PortalEntity, val uri: Uri?) : State()
}
