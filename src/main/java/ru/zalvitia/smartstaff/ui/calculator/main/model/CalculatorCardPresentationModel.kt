/*
 * Turns a network card into the item a board displays, choosing a bundled drawable and an optional
 * image URL.
 */
package ru.zalvitia.smartstaff.ui.calculator.main.model

import androidx.annotation.DrawableRes
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorMainCardNetworkModel

data class CalculatorCardPresentationModel(
    val id: String,
    val isSelected: Boolean,
    val subtitle: String,
    val title: String,
    val date: String,
    @DrawableRes val imgAsset: Int? = null,
    val imgUrl: String? = null,
) : IBoardDisplayable {

    /**
     * Each entry supplies the drawable that from copies into imgAsset.
     */
    enum class CardImage(@DrawableRes val drawableRes: Int?) {
        PERSON_ADD(R.drawable.ic_person_add_calculator_main_card),
        MILITARY_TECH(R.drawable.ic_military_tech_calculator_main_card),
        WALLET(R.drawable.ic_wallet_calculator_main_card),
        MEETING_ROOM(R.drawable.ic_meeting_room_calculator_main_card),
        /**
         * UNKNOWN has no drawable, so a card mapped to it gets a null imgAsset.
         */
        UNKNOWN(null)
    }

    companion object {
        fun from(networkModel: CalculatorMainCardNetworkModel): CalculatorCardPresentationModel =
            CalculatorCardPresentationModel(
                id = networkModel.id,
                imgAsset = networkModel.image.extractImage().drawableRes,
                imgUrl = networkModel.image.url.ifEmpty { null },
                isSelected = networkModel.isSelected,
                subtitle = networkModel.subTitle,
                title = networkModel.title,
                date = networkModel.date,
            )
    }
}
