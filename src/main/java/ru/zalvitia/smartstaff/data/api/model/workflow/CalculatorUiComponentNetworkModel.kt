/*
 * Holds one calculator UI component as decoded from a network payload, along with nested models
 * for its validator, formatter, appearance, images, user info, nested form and calculated
 * visibility or required rules. Helper methods turn raw payload strings into app-side values: the
 * action list chosen by schema version, formatter enums, and local drawable ids. Only value and
 * availableValues are mutable after construction.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.data.api.serializers.AvailableFormatsSerializer
import ru.zalvitia.smartstaff.data.api.serializers.UiComponentSerializer
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter

/**
 * Decoding goes through UiComponentSerializer rather than a generated serializer, so the
 * Any?-typed value and availableValues rely on that serializer for their shape.
 */
@Serializable(with = UiComponentSerializer::class)
data class CalculatorUiComponentNetworkModel(
    var value: Any? = null,
    var availableValues: List<Any?>? = null,
    val title: String,
    val isVisible: Boolean? = true,
    val valueType: String? = null,
    val actions: List<WorkflowActionNetworkModel>?,
    val hint: String? = null,
    val isRequired: Boolean = false,
    val isEnabled: Boolean = false,
    val image: UiComponentImageNetworkModel? = null,
    val type: String = "",
    val name: String = "",
    val id: String = "",
    val validator: UiComponentValidatorNetworkModel?,
    val calculatedProperties: CalculatedPropertyNetworkModel?,
    val appearance: UiComponentAppearanceNetworkModel?,
    val formatter: UiComponentFormatterNetworkModel?,
    val userInfo: UserInfoNetworkModel?,
    val nestedFormContext: NestedFormContextNetworkModel?,
    val settings: UiComponentSettingsNetworkModel?,
    val regEx: List<RegExNetworkModel>?,
    val version: Double? = null
) {

    /**
     * Below 3.0 the actions come from the top-level actions list, and from 3.0 up they come from
     * settings. For example, 2.5 returns actions, while 3.0 returns settings?.actions, which is
     * null when settings is null.
     */
    fun getActionsByVersion(): List<WorkflowActionNetworkModel>? {
        // Callers must make sure version is set, because a null version throws
        // NullPointerException here before either branch is chosen.
        val version = version!!
        return when {
            version < 3.0 -> {
                actions
            }

            else -> {
                settings?.actions
            }
        }
    }

    /**
     * One entry of a calculated rule, pairing a component id with a boolean flag.
     */
    @Serializable
    data class PropertyNetworkModel(
        val id: String,
        val value: Boolean
    )

    /**
     * Both rule lists default to null when the payload omits them, so readers must handle absence
     * separately from an empty list.
     */
    @Serializable
    data class CalculatedPropertyNetworkModel(
        val visible: List<PropertyNetworkModel>? = null,
        val required: List<PropertyNetworkModel>? = null
    )

    @Serializable
    data class RegExNetworkModel(
        val regExString: String,
        val errorMessage: String
    )

    @Serializable
    data class UiComponentAppearanceNetworkModel(
        val type: String? = null,
        val colorScheme: String? = null,
        val font: String? = null,
        val typography: String? = null
    )

    /**
     * availableFormats is decoded by AvailableFormatsSerializer and falls back to an empty list
     * when missing.
     */
    @Serializable
    data class UiComponentFormatterNetworkModel(
        @Serializable(with = AvailableFormatsSerializer::class) val availableFormats: List<String> = emptyList(),
        val type: String? = null,
        val minValue: String? = null,
        val maxValue: String? = null,
        val baseValue: Double? = null,
        val format: String? = null
    ) {
        /**
         * Only the exact string "date" maps to DATE, and every other type, including null, yields
         * UNKNOWN.
         */
        fun interpretFormatType(): UiComponentFormatter.FormatType {
            return when (type) {
                "date" -> UiComponentFormatter.FormatType.DATE
                else -> UiComponentFormatter.FormatType.UNKNOWN
            }
        }

        /**
         * Maps each entry one to one, keeping order and size, and matching is case-sensitive. For
         * example, ["NET", "net"] becomes [NET, UNKNOWN].
         */
        fun interpretFormats(): List<UiComponentFormatter.Format> {
            return availableFormats.map { formatType ->
                when (formatType) {
                    "NET" -> UiComponentFormatter.Format.NET
                    "GROSS" -> UiComponentFormatter.Format.GROSS
                    else -> UiComponentFormatter.Format.UNKNOWN
                }
            }
        }
    }


    /**
     * SerialName binds the JSON keys left and right to these properties.
     */
    @Serializable
    data class UiComponentIconsNetworkModel
        (
        @SerialName("left") val leftIcon: UiComponentImageNetworkModel? = null,
        @SerialName("right") val rightIcon: UiComponentImageNetworkModel? = null
    )


    @Serializable
    @Parcelize
    data class UiComponentImageNetworkModel
        (
        val url: String? = null,
        val assetName: String? = null,
        val gender: String? = null
    ) : Parcelable {
        // Resolves only assetName to a bundled drawable, ignoring url and gender. For example,
        // "people" gives ic_product_employee, while "People" or an unlisted name gives null.
        fun interpretAssetName(): Int? {
            assetName?.let {
                when (it) {
                    "144_money" -> return R.drawable.ic_144_money
                    "72_tabel" -> return R.drawable.ic_72_tabel
                    "72_moneytree" -> return R.drawable.ic_72_moneytree
                    "people" -> return R.drawable.ic_product_employee
                    "ic_mock" -> return R.drawable.ic_24_mock_dot
                    "mock_human" -> return R.drawable.mock_human
                    "ic_no_man" -> return R.drawable.ic_no_man
                    "ic_no_woman" -> return R.drawable.ic_no_woman
                    "ic_product_pay" -> return R.drawable.ic_product_kpe
                    "ic_24_calendar" -> return R.drawable.ic_calendar2
                    "ic_24_application_default" -> return R.drawable.ic_24_application_default
                    "ic_24_wallet" -> return R.drawable.ic_wallet_calculator_workflow
                    "ic_24_handshake" -> return R.drawable.ic_24_handshake
                    "avatar-2" -> return R.drawable.ic_mock_avatar_man_circle
                    "ic_24_military_tech" -> return R.drawable.ic_military_tech_calculator_main_card
                    else -> return null
                }
            }
            // Reached only when assetName is null, since every branch of the when returns.
            return null
        }
    }

    /**
     * Serial names must match the payload keys exactly as written, and any missing key falls back
     * to 0 or an empty string.
     */
    @Serializable
    data class UiComponentValidatorNetworkModel(
        @SerialName("SizeLimit") val sizeLimit: Int = 0,
        @SerialName("CountLimit") val countLimit: Int = 0,
        @SerialName("Extenstions") val extensions: String = ""
    )

    /**
     * trending has no default, so decoding fails if the payload omits it.
     */
    @Serializable
    data class UserInfoNetworkModel(
        val trending: Int,
        val placeholder: String? = null
    )

    /**
     * Maps the payload keys formUrl and needUpdate, and both are required.
     */
    @Serializable
    data class NestedFormContextNetworkModel(
        @SerialName("formUrl") val url: String,
        @SerialName("needUpdate") val isNeedUpdate: Boolean
    )

}
