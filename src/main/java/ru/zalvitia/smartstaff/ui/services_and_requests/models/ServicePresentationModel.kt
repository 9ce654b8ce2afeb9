/*
 * Turns service data from the network or the local database into one flat, immutable UI model, and
 * supplies the DiffUtil callback used to compare such items. Nested network data is flattened: the
 * counts become countActive and countTotal, and the optional product becomes three nullable
 * fields.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests.models

import androidx.recyclerview.widget.DiffUtil
import app.db.ServiceDbModel
import ru.zalvitia.smartstaff.data.api.model.services.ServiceNetworkModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel

data class ServicePresentationModel(
    val id: String,
    val action: WorkflowActionPresentationModel?,
    val description: String,
    val orderable: Boolean,
    val iconURL: String?,
    val isGroup: Boolean,
    val countActive: Int,
    val countTotal: Int,

    val productId: String?,
    val productName: String?,
    val productIconUrl: String?,

    val redirectURL: String?,
    val name: String,
) {
    companion object {
        /**
         * A null product makes productId, productName and productIconUrl all null, and a null
         * action stays null; count is read without a null check.
         */
        fun from(networkModel: ServiceNetworkModel) = ServicePresentationModel(
            id = networkModel.id,
            action = networkModel.action?.let { WorkflowActionPresentationModel.from(it) },
            description = networkModel.description,
            orderable = networkModel.orderable,
            iconURL = networkModel.iconURL,
            isGroup = networkModel.isGroup,
            countActive = networkModel.count.active,
            countTotal = networkModel.count.total,

            productId = networkModel.product?.id,
            productName = networkModel.product?.name,
            productIconUrl = networkModel.product?.iconURL,

            redirectURL = networkModel.redirectURL,
            name = networkModel.name,
        )

        /**
         * Unlike the network variant, this passes the stored action straight to
         * WorkflowActionPresentationModel.from without a null check.
         */
        @Deprecated("no need. for now")
        fun from(dbModel: ServiceDbModel) = ServicePresentationModel(
            id = dbModel.id,
            action = WorkflowActionPresentationModel.from(dbModel.action),
            description = dbModel.description,
            orderable = dbModel.orderable,
            iconURL = dbModel.iconURL,
            isGroup = dbModel.isGroup,
            countActive = dbModel.countActive,
            countTotal = dbModel.countTotal,

            productId = dbModel.productId,
            productName = dbModel.productName,
            productIconUrl = dbModel.productIconUrl,

            redirectURL = dbModel.redirectURL,
            name = dbModel.name,
        )


        /**
         * Identity is the id alone, so an item whose other fields change counts as the same row
         * and is rebound rather than removed and reinserted.
         */
        val diffUtil = object : DiffUtil.ItemCallback<ServicePresentationModel>() {
            override fun areItemsTheSame(
                oldItem: ServicePresentationModel,
                newItem: ServicePresentationModel,
            ): Boolean = oldItem.id == newItem.id

            // Uses the data class equals over every constructor property, so a change to any
            // field, such as countActive, marks the row for rebinding.
            override fun areContentsTheSame(
                oldItem: ServicePresentationModel,
                newItem: ServicePresentationModel,
            ): Boolean = oldItem == newItem
        }
    }
}
