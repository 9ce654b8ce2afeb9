/*
 * Converts the network-layer settings of a workflow UI component into a sealed family of
 * presentation settings, with one data class per component kind. Each variant holds its own
 * options plus an optional list of actions. The companion's from picks the variant by matching the
 * network model's subtype. It then maps nested values (actions, icons, regex, text block color and
 * alignment) through their own from or valueOf converters. A null network model gives null, and
 * the caller chooses the result type through the type parameter.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components.common

import ru.zalvitia.smartstaff.data.api.model.workflow.MultiSelectWorkflowValueObject
import ru.zalvitia.smartstaff.data.api.model.workflow.UiComponentSettingsNetworkModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel

/**
 * Being sealed, every implementation is one of the nested classes below, so a when over a
 * UiComponentSettings can cover all kinds without an else branch.
 */
sealed interface UiComponentSettings {

    /**
     * Shared by every variant. Null means the network model had no actions list, while a present
     * list is mapped element by element in its original order.
     */
    val actions: List<WorkflowActionPresentationModel>?

    data class NumberField(
        val minValue: Double? = null,
        val maxValue: Double? = null,
        val float: Int = 0,
        val isDelimiter: Boolean? = null,
        val placeholder: String? = null,
        override val actions: List<WorkflowActionPresentationModel>? = null,
    ) : UiComponentSettings

    /**
     * The regex is held as a RegEx built by RegEx.from, not as the raw network value, and format
     * is passed through unchanged.
     */
    data class TextField(
        val format: String? = null,
        val regex: RegEx? = null,
        val placeholder: String? = null,
        override val actions: List<WorkflowActionPresentationModel>? = null,
    ) : UiComponentSettings

    /**
     * The default here is 0, and from also turns a missing network maxValue into 0. Instances
     * built by from therefore never hold null in maxValue, though the type allows it.
     */
    data class TextArea(
        val maxValue: Int? = 0,
        val placeholder: String? = null,
        override val actions: List<WorkflowActionPresentationModel>? = null,
    ) : UiComponentSettings

    /**
     * Keeps the network-layer MultiSelectWorkflowValueObject type for its options, as MultiSelect
     * does, so the UI reads option objects from the data layer directly.
     */
    data class SingleSelect(
        val availableValues: List<MultiSelectWorkflowValueObject>? = null,
        val icons: UiComponentIcons? = null,
        val placeholder: String? = null,
        override val actions: List<WorkflowActionPresentationModel>? = null,
    ) : UiComponentSettings

    /**
     * minValue and maxValue are copied from the network model as they are, and stay null when it
     * sends none.
     */
    data class MultiSelect(
        val availableValues: List<MultiSelectWorkflowValueObject>? = null,
        val minValue: Int? = null,
        val maxValue: Int? = null,
        val icons: UiComponentIcons? = null,
        val placeholder: String? = null,
        override val actions: List<WorkflowActionPresentationModel>? = null,
    ) : UiComponentSettings

    /**
     * The only variant with required constructor arguments: color, size and style have no defaults
     * and are taken from the network model as plain strings.
     */
    data class Button(
        val color: String,
        val size: String,
        val style: String,
        val icons: UiComponentIcons? = null,
        override val actions: List<WorkflowActionPresentationModel>? = null,
    ) : UiComponentSettings

    /**
     * Bounds, disabled days and holidays stay as strings. Nothing here parses or checks them as
     * dates, so their format is whatever the network model supplies.
     */
    data class DatePicker(
        val minValue: String? = null,
        val maxValue: String? = null,
        val disabledValues: List<String>? = null,
        val holidaysDates: List<String>? = null,
        val placeholder: String? = null,
        override val actions: List<WorkflowActionPresentationModel>? = null,
    ) : UiComponentSettings

    /**
     * from builds color and alignment with valueOf. A network string must match an enum constant
     * name exactly, case included, or valueOf throws IllegalArgumentException.
     */
    data class TextBlock(
        val color: UiComponentTextBlockColor? = null,
        val alignment: UiComponentTextBlockAlignment? = null,
        override val actions: List<WorkflowActionPresentationModel>? = null,
    ) : UiComponentSettings

    data class CheckBox(
        val icons: UiComponentIcons? = null,
        override val actions: List<WorkflowActionPresentationModel>? = null,
    ) : UiComponentSettings

    companion object {

        /**
         * The cast to T is unchecked because generics are erased. If the caller asks for a
         * different variant than the network subtype produces, the ClassCastException appears
         * where the result is used, not here.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : UiComponentSettings?> from(networkModel: UiComponentSettingsNetworkModel?): T =
            networkModel?.run {
                // This when is the value returned from run, so it has to cover every network
                // subtype, and each branch builds the presentation variant with the same name.
                when (this) {
                    is UiComponentSettingsNetworkModel.NumberField -> NumberField(
                        minValue = minValue,
                        maxValue = maxValue,
                        float = float ?: 0,
                        placeholder = placeholder,
                        actions = actions?.map { WorkflowActionPresentationModel.from(it) },
                    )
                    is UiComponentSettingsNetworkModel.TextField -> TextField(
                        format = format,
                        regex = regex?.let { RegEx.from(it) },
                        placeholder = placeholder,
                        actions = actions?.map { WorkflowActionPresentationModel.from(it) },
                    )
                    is UiComponentSettingsNetworkModel.TextArea -> TextArea(
                        maxValue = maxValue ?: 0,
                        placeholder = placeholder,
                        actions = actions?.map { WorkflowActionPresentationModel.from(it) },
                    )
                    is UiComponentSettingsNetworkModel.SingleSelect -> SingleSelect(
                        availableValues = availableValues,
                        icons = icons?.let { UiComponentIcons.from(it) },
                        placeholder = placeholder,
                        actions = actions?.map { WorkflowActionPresentationModel.from(it) },
                    )
                    is UiComponentSettingsNetworkModel.MultiSelect -> MultiSelect(
                        availableValues = availableValues,
                        minValue = minValue,
                        maxValue = maxValue,
                        icons = icons?.let { UiComponentIcons.from(it) },
                        placeholder = placeholder,
                        actions = actions?.map { WorkflowActionPresentationModel.from(it) },
                    )
                    is UiComponentSettingsNetworkModel.Button -> Button(
                        color = color,
                        size = size,
                        style = style,
                        icons = icons?.let { UiComponentIcons.from(it) },
                        actions = actions?.map { WorkflowActionPresentationModel.from(it) },
                    )
                    is UiComponentSettingsNetworkModel.DatePicker -> DatePicker(
                        minValue = minValue,
                        maxValue = maxValue,
                        disabledValues = disabledValues,
                        holidaysDates = holidaysDates,
                        placeholder = placeholder,
                        actions = actions?.map { WorkflowActionPresentationModel.from(it) },
                    )
                    is UiComponentSettingsNetworkModel.TextBlock -> TextBlock(
                        color = color?.let { UiComponentTextBlockColor.valueOf(it) },
                        alignment = alignment?.let { UiComponentTextBlockAlignment.valueOf(it) }
                    )
                    is UiComponentSettingsNetworkModel.CheckBox -> CheckBox(
                        icons = icons?.let { UiComponentIcons.from(it) },
                        actions = actions?.map { WorkflowActionPresentationModel.from(it) },
                    )
                }
            } as T
    }
}
