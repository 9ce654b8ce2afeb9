/*
 * Holds one body section of a form: a header, components decoded through UiComponentSerializer,
 * and a direction string that interpretDirection maps onto Section.Direction.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.Serializable
import kotlin.ExperimentalStdlibApi
import ru.zalvitia.smartstaff.data.api.serializers.UiComponentSerializer
import ru.zalvitia.smartstaff.ui.workflow.sections.Section
import ru.zalvitia.smartstaff.ui.workflow.ui_components.HeaderNewUiComponent

@Serializable
@ExperimentalStdlibApi
data class WorkflowFullUiComponentNetworkModel(
    val headerComponent: WorkflowHeaderUiComponentNetworkModel,
    val components: List<@Serializable(with = UiComponentSerializer::class) CalculatorUiComponentNetworkModel>,
    // "vertical" or "horizontal"
    val direction: String,
) {
    /**
     * Matching is exact and case-sensitive, so "Vertical" or an empty string throws
     * IllegalArgumentException instead of falling back to a default.
     */
    fun interpretDirection(): Section.Direction = when (direction) {
        "vertical" -> Section.Direction.VERTICAL
        "horizontal" -> Section.Direction.HORIZONTAL
        else -> throw IllegalArgumentException("Illegal direction")
    }

    /**
     * Returns 1 for any header component passed in; the argument is not read.
     */
    fun interpretHeaderViewType(headerComponent: HeaderNewUiComponent<*>): Int {
        return 1
    }
}
