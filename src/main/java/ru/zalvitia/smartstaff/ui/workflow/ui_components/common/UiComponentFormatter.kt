package ru.zalvitia.smartstaff.ui.workflow.ui_components.common

import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorUiComponentNetworkModel

/**
 * How a workflow component's value is read and shown: its kind (a date or not), the salary
 * formats it offers, its limits and display pattern, as the form's formatter sends them.
 */
data class UiComponentFormatter(
    val type: FormatType,
    val formats: List<Format>,
    val minValue: String?,
    val maxValue: String?,
    val baseValue: Double?,
    val format: String?,
) {
    enum class FormatType { DATE, UNKNOWN }

    /** [string] is the format's label as the salary field shows it. */
    enum class Format(val string: String) { NET("NET"), GROSS("GROSS"), PERCENT("%"), UNKNOWN("") }

    companion object {
        fun from(networkModel: CalculatorUiComponentNetworkModel.UiComponentFormatterNetworkModel) =
            UiComponentFormatter(
                type = networkModel.interpretFormatType(),
                formats = networkModel.interpretFormats(),
                minValue = networkModel.minValue,
                maxValue = networkModel.maxValue,
                baseValue = networkModel.baseValue,
                format = networkModel.format,
            )
    }
}
