/*
 * Flattens a network icons model into left and right icon URLs, drawable ids and gender strings
 * for a UI component.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components.common

import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorUiComponentNetworkModel

data class UiComponentIcons(
    val leftIconUrl: String?,
    val leftIconDrawable: Int?,
    val rightIconUrl: String?,
    val rightIconDrawable: Int?,
    val leftGender: String,
    val rightGender: String
) {
    companion object {
        /**
         * A missing icon leaves its URL and drawable null and its gender empty. Drawable ids come
         * from interpretAssetName.
         */
        fun from(model: CalculatorUiComponentNetworkModel.UiComponentIconsNetworkModel): UiComponentIcons {
            return UiComponentIcons(
                leftIconUrl = model.leftIcon?.url,
                leftIconDrawable = model.leftIcon?.interpretAssetName(),
                rightIconUrl = model.rightIcon?.url,
                rightIconDrawable = model.rightIcon?.interpretAssetName(),
                leftGender = model.leftIcon?.gender ?: "",
                rightGender = model.rightIcon?.gender ?: ""
            )
        }
    }
}
