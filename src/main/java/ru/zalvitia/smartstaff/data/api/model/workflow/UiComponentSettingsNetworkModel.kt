/*
 * Holds the per-component settings of a workflow form as kotlinx.serialization models. A JSON
 * object decodes into one of the sealed subtypes, picked by the class discriminator field, which
 * is "type" by default. Without @SerialName, the value of that field is the subtype's qualified
 * class name.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.Serializable

// это просто хранилище данных о компоненте.
// каждый компонент в отдельности (TextField, DatePicker и т.д.)
// описывается по своему и у каждого свой набор полей.
// у всех компонентов есть поле actions.
@Serializable
sealed interface UiComponentSettingsNetworkModel {
    /**
     * Nullable, so callers must handle null as well as an empty list.
     */
    val actions: List<WorkflowActionNetworkModel>?

    @Serializable
    data class TextField(
        val format: String? = null,
        val regex: CalculatorUiComponentNetworkModel.RegExNetworkModel? = null,
        val placeholder: String? = null,
        override val actions: List<WorkflowActionNetworkModel>? = null,
    ) : UiComponentSettingsNetworkModel

    /**
     * Defaults only fill absent keys, so a missing maxValue becomes 0 while an explicit null stays
     * null.
     */
    @Serializable
    data class TextArea(
        val maxValue: Int? = 0,
        val placeholder: String? = null,
        override val actions: List<WorkflowActionNetworkModel>? = null,
    ) : UiComponentSettingsNetworkModel

    @Serializable
    data class TextBlock(
        val color: String? = null,
        val alignment: String? = null,
        override val actions: List<WorkflowActionNetworkModel>? = null,
    ) : UiComponentSettingsNetworkModel

    /**
     * placeholder and actions have no defaults, so their keys must be present in the JSON, even if
     * only as null, or decoding fails.
     */
    @Serializable
    data class NumberField(
        val minValue: Double? = null,
        val maxValue: Double? = null,
        val float: Int? = 0,
        val placeholder: String?,
        override val actions: List<WorkflowActionNetworkModel>?,
    ) : UiComponentSettingsNetworkModel

    /**
     * color, size and style are required and non-null, so a missing key or a null value fails
     * decoding.
     */
    @Serializable
    data class Button(
        val color: String,
        val size: String,
        val style: String,
        val icons: CalculatorUiComponentNetworkModel.UiComponentIconsNetworkModel? = null,
        override val actions: List<WorkflowActionNetworkModel>?,
    ) : UiComponentSettingsNetworkModel

    /**
     * The date bounds and date lists stay raw strings here and are not parsed.
     */
    @Serializable
    data class DatePicker(
        val minValue: String? = null,
        val maxValue: String? = null,
        val disabledValues: List<String>? = null,
        val holidaysDates: List<String>? = null,
        val placeholder: String? = null,
        override val actions: List<WorkflowActionNetworkModel>? = null,
    ) : UiComponentSettingsNetworkModel

    /**
     * Both select types decode their options as MultiSelectWorkflowValueObject.
     */
    @Serializable
    data class MultiSelect(
        val availableValues: List<MultiSelectWorkflowValueObject>? = null,
        val minValue: Int? = null,
        val maxValue: Int? = null,
        val icons: CalculatorUiComponentNetworkModel.UiComponentIconsNetworkModel? = null,
        val placeholder: String? = null,
        override val actions: List<WorkflowActionNetworkModel>? = null,
    ) : UiComponentSettingsNetworkModel

    @Serializable
    data class SingleSelect(
        val availableValues: List<MultiSelectWorkflowValueObject>? = null,
        val icons: CalculatorUiComponentNetworkModel.UiComponentIconsNetworkModel? = null,
        val placeholder: String? = null,
        override val actions: List<WorkflowActionNetworkModel>? = null,
    ) : UiComponentSettingsNetworkModel

    /**
     * CheckBox carries only icons and actions.
     */
    @Serializable
    data class CheckBox(
        val icons: CalculatorUiComponentNetworkModel.UiComponentIconsNetworkModel? = null,
        override val actions: List<WorkflowActionNetworkModel>? = null,
    ) : UiComponentSettingsNetworkModel
}
