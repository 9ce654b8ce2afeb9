/*
 * Turns network salary records into list items for display, with salary scaled to thousands and
 * the name shortened by ProductDetailPresentationModel.convertShortNameForUI.
 */
package ru.zalvitia.smartstaff.ui.product_detail.models

import ru.zalvitia.smartstaff.data.api.model.product_detail.TopSalaryNetworkModel

data class TopSalaryPresentationModel(
    val salaryInThousands: Int = 0,
    val employeeId: String,
    val name: String = "",
    val imageURL: String? = null
) {

    companion object {

        private fun from(model: TopSalaryNetworkModel) = TopSalaryPresentationModel(
            salaryInThousands = model.salary.div(1000).toInt(),
            employeeId = model.employeeId,
            name = ProductDetailPresentationModel.convertShortNameForUI(model.name),
            imageURL = model.imageURL
        )

        /**
         * The only public entry point; maps each record in order, and an empty list gives an empty
         * list.
         */
        fun from(models: List<TopSalaryNetworkModel>): List<TopSalaryPresentationModel> = models.map { from(it) }
    }
}
