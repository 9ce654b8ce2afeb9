/*
 * Turns a workflow link into a workflow screen driven by a presentation model. It builds a GET
 * action on the link's path, with unknown behaviour and type and an empty title. The entity can be
 * built from a Uri, and both screen getters construct a fresh model on every read.
 */
package applink2

import android.net.Uri
import applink.ChatTabProvider
import com.github.terrakok.cicerone.Screen
import ru.zalvitia.smartstaff.navigation.app_link.AppLinkType
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionBehaviour
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionMethod
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionType

data class WorkflowAppLinkEntity(
    val id: String,
    override val portalDomain: String,
    val path: String,
): AppLinkEntity(), ChatTabProvider {

    /**
     * The "id", "domain" and "path" query parameters each default to an empty string when missing.
     * An empty path is passed on as the action URL.
     */
    constructor(uri: Uri): this (
        uri.getQueryParameter("id") ?: "",
        uri.getQueryParameter("domain") ?: "",
        uri.getQueryParameter("path") ?: ""
    )

    /**
     * The chain is the chat tab, then the workflow screen. Its model is identical to the one built
     * in screen.
     */
    override val screens: Array<Screen>
        get() = arrayOf(
            ChatTabProvider.chatTab(),
            Screens.SimpleWorkflowScreen(
                WorkflowActionPresentationModel(
                    method = CalculatorActionMethod.GET,
                    behaviour = CalculatorActionBehaviour.UNKNOWN,
                    url = path,
                    type = CalculatorActionType.UNKNOWN,
                    title = ""
                )
            )
        )

    /**
     * The same model is rebuilt here instead of being shared, so a change to the action fields
     * must be made in both places.
     */
    override val screen: Screen
        get() = Screens.SimpleWorkflowScreen(WorkflowActionPresentationModel(
            method = CalculatorActionMethod.GET,
            behaviour = CalculatorActionBehaviour.UNKNOWN,
            url = path,
            type = CalculatorActionType.UNKNOWN,
            title = ""
        ))

    override val type: AppLinkType
        get() = AppLinkType.WORKFLOW
}
