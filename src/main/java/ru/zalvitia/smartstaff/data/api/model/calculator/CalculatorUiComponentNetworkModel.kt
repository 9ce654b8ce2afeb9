/*
 * Describes one calculator form component as it arrives from the network, with its nested
 * validator, formatter, image, appearance and calculated-property payloads. The interpret
 * functions turn the raw wire strings into the UI layer's enums and drawable ids, matching exact,
 * case-sensitive strings. Unrecognised or missing strings become an UNKNOWN or NONE entry, or null
 * for images, instead of failing.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponent.CalculatorUiComponentAppearance
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponent.CalculatorUiComponentFormatter
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponentType
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponentValueType

/**
 * Encoding and decoding go through the named custom serializer, not a plugin-generated one; value
 * is the only Any? field and a var, so it can be reassigned after decoding.
 */
@Serializable(with = CalculatorUiComponentNetworkModelSerializer::class)
data class CalculatorUiComponentNetworkModel(
    var value: Any? = null,
    val isVisible: Boolean? = true,
    val valueType: String? = null,
    val actions: List<CalculatorActionNetworkModel>?,
    val hint: String? = null,
    val title: String = "",
    val isRequired: Boolean = false,
    val isEnabled: Boolean = false,
    val image: ImageNetworkModel? = null,
    val type: String = "",
    val name: String = "",
    val id: String = "",
    val validator: ValidatorNetworkModel?,
    val calculatedProperties: CalculatedPropertyNetworkModel?,
    val availableValues: List<String>?,
    val appearance: AppearanceNetworkModel?,
    val formatter: FormatterNetworkModel?,
    val userInfo: UserInfoNetworkModel?,
    val nestedFormContext: NestedFormContextNetworkModel?
) {

    /**
     * With the default empty type, or any unlisted string, the result is UNKNOWN; note that
     * "TaxSummField" maps to SALARY_FIELD.
     */
    fun interpretType(): CalculatorUiComponentType = when (this.type) {
        "Date" -> CalculatorUiComponentType.DATE
        "Text" -> CalculatorUiComponentType.TEXT
        "InfoBanner" -> CalculatorUiComponentType.INFO_BANNER
        "TextField" -> CalculatorUiComponentType.TEXT_FIELD
        "NestedForm" -> CalculatorUiComponentType.NESTED_FORM
        "TaxSummField" -> CalculatorUiComponentType.SALARY_FIELD
        "CheckBox" -> CalculatorUiComponentType.CHECKBOX
        "SingleSelect" -> CalculatorUiComponentType.SINGLE_SELECT
        "Button" -> CalculatorUiComponentType.BUTTON
        else -> CalculatorUiComponentType.UNKNOWN
    }

    /**
     * A null valueType, which is the default, falls to UNKNOWN just like an unlisted string.
     */
    fun interpretValueType(): CalculatorUiComponentValueType = when (this.valueType) {
        "Number" -> CalculatorUiComponentValueType.NUMBER
        "Object" -> CalculatorUiComponentValueType.OBJECT
        "String" -> CalculatorUiComponentValueType.STRING
        "Date" -> CalculatorUiComponentValueType.DATE
        "Boolean" -> CalculatorUiComponentValueType.BOOLEAN
        else -> CalculatorUiComponentValueType.UNKNOWN
    }

    /**
     * Both fields lack defaults, so the generated serializer rejects a payload missing formUrl or
     * needUpdate.
     */
    @Serializable
    data class NestedFormContextNetworkModel(
        @SerialName("formUrl") val url: String,
        @SerialName("needUpdate") val isNeedUpdate: Boolean
    )

    /**
     * JSON keys are matched exactly as spelled in the SerialName values; absent keys leave 0
     * limits and an empty extensions string.
     */
    @Serializable
    data class ValidatorNetworkModel(
        @SerialName("SizeLimit") val sizeLimit: Int = 0,
        @SerialName("CountLimit") val countLimit: Int = 0,
        @SerialName("Extenstions") val extensions: String = ""
    )

    @Serializable
    data class FormatterNetworkModel(
        val availableFormats: List<String> = emptyList(),
        val type: String? = null,
        val minValue: String? = null,
        val maxValue: String? = null,
        val baseValue: Double? = null
    ) {
        /**
         * Only the lowercase string "date" is recognised; a null type gives UNKNOWN.
         */
        fun interpretFormatType(): CalculatorUiComponentFormatter.FormatType = when (this.type) {
            "date" -> CalculatorUiComponentFormatter.FormatType.DATE
            else -> CalculatorUiComponentFormatter.FormatType.UNKNOWN
        }

        /**
         * Keeps the list's order and length, so unmatched entries stay as UNKNOWN rather than
         * being dropped, e.g. ["NET", "x"] becomes [NET, UNKNOWN]; an absent list yields an empty
         * result.
         */
        fun interpretFormats(): List<CalculatorUiComponentFormatter.Formats> = this.availableFormats.map {
            when (it) {
                "NET" -> CalculatorUiComponentFormatter.Formats.NET
                "GROSS" -> CalculatorUiComponentFormatter.Formats.GROSS
                else -> CalculatorUiComponentFormatter.Formats.UNKNOWN
            }
        }
    }

    /**
     * trending has no default, so a payload without it fails to decode.
     */
    @Serializable
    data class UserInfoNetworkModel(
        val trending: Int
    )

    @Serializable
    data class ImageNetworkModel(
        val url: String? = null,
        val assetName: String? = null
    ) {

        /**
         * Resolves a bundled drawable resource id from assetName alone; url is never consulted,
         * and a null or unlisted name returns null.
         */
        fun interpretAssetName(): Int? = when (this.assetName) {
            "people" -> R.drawable.ic_product_employee
            "144_money" -> R.drawable.ic_144_money
            "ic_24_wallet" -> R.drawable.ic_wallet_calculator_workflow
            "72_moneytree" -> R.drawable.ic_72_moneytree
            "ic_24_military_tech" -> R.drawable.ic_military_tech_calculator_main_card
            "ic_24_handshake" -> R.drawable.ic_24_handshake
            "ic_product_pay" -> R.drawable.ic_product_kpe
            "ic_24_calendar" -> R.drawable.ic_calendar2
            "avatar-2" -> R.drawable.ic_mock_avatar_man_circle
            else -> null
        }

    }

    /**
     * Either list may be null when the payload omits it.
     */
    @Serializable
    data class CalculatedPropertyNetworkModel(
        val visible: List<PropertyNetworkModel>? = null,
        val required: List<PropertyNetworkModel>? = null
    )

    @Serializable
    data class PropertyNetworkModel(
        val id: String,
        val value: Boolean
    )

    @Serializable
    data class AppearanceNetworkModel(
        val type: String? = null,
        val colorScheme: String? = null,
        val font: String? = null
    ) {
        /**
         * The conditions are checked in order and the first match wins, so type outranks
         * colorScheme and font: type "chips" with colorScheme "negative" yields CHIPS, not
         * NEGATIVE_COLOR_SCHEME.
         */
        fun interpret(): CalculatorUiComponentAppearance = when {
            this.type == "switch" -> CalculatorUiComponentAppearance.SWITCH
            this.type == "chips" -> CalculatorUiComponentAppearance.CHIPS
            this.colorScheme == "negative" -> CalculatorUiComponentAppearance.NEGATIVE_COLOR_SCHEME
            this.font == "title1" -> CalculatorUiComponentAppearance.HEADER_WITH_TRANSITION_ACTION
            else -> CalculatorUiComponentAppearance.NONE
        }
    }

}
