package ru.zalvitia.smartstaff.ui.calculator.model

import androidx.annotation.DrawableRes
import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorActionRepresentationNetworkModel

/**
 * One action offered on the calculator screen: its title, its picture (an asset drawable and/or a
 * URL) and the workflow actions it starts.
 */
data class CalculatorActionRepresentationPresentationModel(
    val id: String,
    val title: String,
    val actions: List<WorkflowActionPresentationModel>,
    @DrawableRes val imgAsset: Int? = null,
    val imgUrl: String? = null,
) {
    companion object {
        /** An unknown asset name gives a null imgAsset, and an empty URL a null imgUrl. */
        fun from(networkModel: CalculatorActionRepresentationNetworkModel) =
            CalculatorActionRepresentationPresentationModel(
                id = networkModel.id,
                title = networkModel.title,
                actions = networkModel.actions.map { WorkflowActionPresentationModel.from(it) },
                imgAsset = networkModel.image.extractImage().drawableRes,
                imgUrl = networkModel.image.url.ifEmpty { null },
            )
    }
}
