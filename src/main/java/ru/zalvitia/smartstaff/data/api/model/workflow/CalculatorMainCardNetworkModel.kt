/*
 * Describes one calculator card as received over the network, deserialized with
 * kotlinx.serialization, plus a nested image model that turns its asset name into a presentation
 * image value.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.SerialName
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorCardPresentationModel

/**
 * The JSON key "subtitle" is read into subTitle, and every other property uses its own name as the
 * key.
 */
@kotlinx.serialization.Serializable
data class CalculatorMainCardNetworkModel(
    val image: CalculatorMainCardImageNetworkModel,
    val isSelected: Boolean,
    @SerialName("subtitle")
    val subTitle: String,
    val title: String,
    val date: String,
    val id: String
) {

    @kotlinx.serialization.Serializable
    data class CalculatorMainCardImageNetworkModel(
        val url: String,
        val assetName: String
    ) {

        /**
         * Only assetName decides the result and url is not read. Matching is exact and
         * case-sensitive, so any other name gives UNKNOWN.
         */
        fun extractImage(): CalculatorCardPresentationModel.CardImage {
            return when (this.assetName) {
                "ic_24_wallet" -> CalculatorCardPresentationModel.CardImage.WALLET
                "ic_24_person_add" -> CalculatorCardPresentationModel.CardImage.PERSON_ADD
                "ic_24_meeting_room" -> CalculatorCardPresentationModel.CardImage.MEETING_ROOM
                "ic_24_military_tech" -> CalculatorCardPresentationModel.CardImage.MILITARY_TECH
                else -> CalculatorCardPresentationModel.CardImage.UNKNOWN
            }
        }
    }
}
