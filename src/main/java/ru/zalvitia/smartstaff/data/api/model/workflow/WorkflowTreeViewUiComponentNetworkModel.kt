/*
 * Describes a tree of UI components, where each node holds nested children and decodes its
 * component through UiComponentSerializer.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.serializers.UiComponentSerializer

@Serializable
data class WorkflowTreeViewUiComponentNetworkModel(
    val children: List<Child>,
) {

    @Serializable
    data class Child(
        val children: List<Child>,

        @Serializable(with = UiComponentSerializer::class)
        val component: CalculatorUiComponentNetworkModel
    )
}
