package ru.zalvitia.smartstaff.ui.model

import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowFormNetworkModel
import ru.zalvitia.smartstaff.ui.workflow.Componentable
import ru.zalvitia.smartstaff.ui.workflow.sections.Section
import ru.zalvitia.smartstaff.ui.workflow.ui_components.HeaderNewUiComponent
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponent

/**
 * A server-driven workflow form: header components, body sections and footer components. The
 * footer is mutable, since the presenter swaps its components when their enabled state changes.
 */
@OptIn(ExperimentalStdlibApi::class)
data class WorkflowFormPresentationModel(
    val footer: MutableList<NewUiComponent<*>>,
    val body: List<Section>,
    val header: List<NewUiComponent<*>>,
    val title: String?,
    val name: String?,
) : Componentable {

    /** Rebuilt on each read: the components of each body section, then the footer, then the header. */
    override val iComponents: List<NewUiComponent<*>>
        get() = body.flatMap { it.iComponents } + footer + header

    override val iHeaderForm: List<NewUiComponent<*>>
        get() = header

    /** A form has no section header of its own; only its sections do. */
    override val iHeaderSection: HeaderNewUiComponent<*>
        get() = throw NotImplementedError()

    override val iFooter: List<NewUiComponent<*>>
        get() = footer

    companion object {
        /**
         * Components the app does not know are left out, and so are body sections that have no
         * components left.
         */
        fun from(networkModel: WorkflowFormNetworkModel): WorkflowFormPresentationModel =
            WorkflowFormPresentationModel(
                footer = networkModel.footer.mapNotNull { NewUiComponent.from(it) }.toMutableList(),
                body = networkModel.body.map {
                    val headerComponent = HeaderNewUiComponent.from(it.headerComponent)
                    Section(
                        headerComponent = headerComponent,
                        components = it.components.mapNotNull { component -> NewUiComponent.from(component) },
                        direction = it.interpretDirection(),
                        viewType = it.interpretHeaderViewType(headerComponent)
                    )
                }.filter { it.components.isNotEmpty() },
                header = networkModel.header.mapNotNull { NewUiComponent.from(it) },
                title = networkModel.title,
                name = networkModel.name
            )
    }
}
