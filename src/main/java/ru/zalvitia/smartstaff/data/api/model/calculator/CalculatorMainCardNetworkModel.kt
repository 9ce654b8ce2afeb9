/*
 * Serializable network model of a calculator card, whose nested image model turns its asset name
 * into the presentation layer's card image.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorCardPresentationModel.CardImage

/**
 * The JSON key "subtitle" is read into subTitle; the other fields use their property names as
 * keys.
 */
@Serializable
data class CalculatorMainCardNetworkModel(
    val image: CalculatorMainCardImageNetworkModel,
    val isSelected: Boolean,
    @SerialName(value = "subtitle")
    val subTitle: String,
    val title: String,
    val date: String,
    val id: String
) {
    @Serializable
    data class CalculatorMainCardImageNetworkModel(
        val url: String,
        val assetName: String
    ) {
        fun extractImage(): CardImage {
            // Exact, case-sensitive match on assetName only; url is ignored, and any unlisted name
            // maps to UNKNOWN.
            return when (assetName) {
                "ic_24_person_add" -> CardImage.PERSON_ADD
                "ic_24_wallet" -> CardImage.WALLET
                "ic_24_military_tech" -> CardImage.MILITARY_TECH
                "ic_24_meeting_room" -> CardImage.MEETING_ROOM
                else -> CardImage.UNKNOWN
            }
        }
    }
}
