package ru.zalvitia.smartstaff.ui.calculator.ui_components.model

import ru.zalvitia.smartstaff.data.api.model.calculator.CalculatorHeaderUiComponentNetworkModel
import ru.zalvitia.smartstaff.data.api.model.calculator.CalculatorUiComponentNetworkModel
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel
import ru.zalvitia.smartstaff.ui.product_detail.models.Trending

/**
 * A component of a calculator workflow form: a section header or one field of it. The adapters
 * pick a view by type.viewType plus the appearance's viewTypeInc; HEADER's viewType is 0, so a
 * header's view type is its appearance's increment alone.
 */
sealed class BaseCalculatorUiComponent(
    val id: String,
    val type: CalculatorUiComponentType,
    var value: Any?,
) {
    /** Takes the value of another component with the same id (the form sent back by the server). */
    open fun update(other: BaseCalculatorUiComponent) {
        value = other.value
    }

    enum class CalculatorUiComponentType {
        HEADER, DATE, TEXT, INFO_BANNER, TEXT_FIELD, NESTED_FORM, SALARY_FIELD, CHECKBOX, SINGLE_SELECT, BUTTON, UNKNOWN;

        val viewType: Int get() = ordinal * 100

        fun plus(appearance: CalculatorUiComponent.CalculatorUiComponentAppearance?): Int =
            viewType + (appearance?.viewTypeInc ?: 0)
    }

    enum class CalculatorUiComponentValueType {
        NUMBER, OBJECT, STRING, DATE, BOOLEAN, UNKNOWN
    }

    class HeaderCalculatorComponent(
        val title: String?,
        val subtitle: String?,
        val isExpandable: Boolean,
        val appearance: CalculatorUiComponent.CalculatorUiComponentAppearance?,
        val actions: List<CalculatorActionPresentationModel>,
        value: String?,
    ) : BaseCalculatorUiComponent("", CalculatorUiComponentType.HEADER, value) {

        /** A header with neither title nor subtitle shows no header row. */
        fun isHeaderComponentVoid(): Boolean = title.isNullOrEmpty() && subtitle.isNullOrEmpty()

        companion object {
            fun from(networkModel: CalculatorHeaderUiComponentNetworkModel) = HeaderCalculatorComponent(
                title = networkModel.title,
                subtitle = networkModel.subtitle,
                isExpandable = networkModel.isExpandable,
                appearance = networkModel.appearance?.interpret(),
                actions = networkModel.actions.orEmpty().map { CalculatorActionPresentationModel.from(it) },
                value = networkModel.value,
            )
        }
    }

    class CalculatorUiComponent(
        id: String,
        type: CalculatorUiComponentType,
        value: Any?,
        val valueType: CalculatorUiComponentValueType,
        val title: String,
        val hint: String?,
        val actions: List<CalculatorActionPresentationModel>,
        val imageDrawable: Int?,
        val imageUrl: String?,
        val availableValues: List<String>?,
        val appearance: CalculatorUiComponentAppearance,
        val userInfo: UserInfo?,
        val isEnabled: Boolean,
    ) : BaseCalculatorUiComponent(id, type, value) {

        /** A field counts as filled in once it holds a non-empty value; a button once it is enabled. */
        val isEntered: Boolean
            get() = if (type == CalculatorUiComponentType.BUTTON) isEnabled else value != null && value != ""

        data class UserInfo(val trending: Trending)

        /** viewTypeInc is added to the component type's viewType; NONE adds nothing. */
        enum class CalculatorUiComponentAppearance {
            NONE, SWITCH, CHIPS, NEGATIVE_COLOR_SCHEME, HEADER_WITH_TRANSITION_ACTION, TEXT_WITH_HINT_APPEARANCE, TRENDING;

            val viewTypeInc: Int get() = ordinal
        }

        class CalculatorUiComponentFormatter {
            enum class FormatType { DATE, UNKNOWN }

            enum class Formats { NET, GROSS, UNKNOWN }
        }

        companion object {
            /**
             * A Text with userInfo shows the trending row, a Text with a hint and no userInfo the
             * hint row; every other component takes the appearance the server sends.
             */
            fun from(networkModel: CalculatorUiComponentNetworkModel): CalculatorUiComponent {
                val type = networkModel.interpretType()
                return CalculatorUiComponent(
                    id = networkModel.id,
                    type = type,
                    value = networkModel.value,
                    valueType = networkModel.interpretValueType(),
                    title = networkModel.title,
                    hint = networkModel.hint,
                    actions = networkModel.actions.orEmpty().map { CalculatorActionPresentationModel.from(it) },
                    imageDrawable = networkModel.image?.interpretAssetName(),
                    imageUrl = networkModel.image?.url,
                    availableValues = networkModel.availableValues,
                    appearance = when {
                        type == CalculatorUiComponentType.TEXT && networkModel.userInfo != null ->
                            CalculatorUiComponentAppearance.TRENDING
                        type == CalculatorUiComponentType.TEXT && networkModel.hint != null ->
                            CalculatorUiComponentAppearance.TEXT_WITH_HINT_APPEARANCE
                        else -> networkModel.appearance?.interpret() ?: CalculatorUiComponentAppearance.NONE
                    },
                    userInfo = networkModel.userInfo?.let { UserInfo(Trending.get(it.trending)) },
                    isEnabled = networkModel.isEnabled,
                )
            }
        }
    }
}
