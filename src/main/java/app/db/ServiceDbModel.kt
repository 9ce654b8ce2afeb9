/*
 * Describes one service as a plain class whose fields line up with the Services table columns, and
 * builds it from a ServicePresentationModel. During that conversion, every nullable presentation
 * field except the icon URL gets a default, so iconURL is the only field of the result that can
 * still be null.
 */
package app.db

import app.localdb.WorkflowActionDbModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.services_and_requests.models.ServicePresentationModel

@Deprecated("no need. for now")
class ServiceDbModel(
    val id: String,
    val name: String,
    val action: WorkflowActionDbModel = WorkflowActionDbModel.EMPTY,

    val description: String,
    val orderable: Boolean,

    val iconURL: String?,

    val isGroup: Boolean,
    val countActive: Int,
    val countTotal: Int,

    val productId: String,
    val productName: String,
    val productIconUrl: String,

    val redirectURL: String
) {
    companion object {
        const val TABLE_NAME = "Services"

        const val COLUMN_ID = "id"

        const val COLUMN_NAME = "name"
        const val COLUMN_ACTION = "action"

        const val COLUMN_DESCRIPTION = "description"
        const val COLUMN_ORDERABLE = "orderable"

        const val COLUMN_ICON_URL = "icon_url"

        const val COLUMN_IS_GROUP = "is_group"
        const val COLUMN_ACTIVE_COUNT = "active_count"
        const val COLUMN_TOTAL_COUNT = "total_count"

        const val COLUMN_PRODUCT_ID = "product_id"
        const val COLUMN_PRODUCT_NAME = "product_name"
        const val COLUMN_PRODUCT_ICON_URL = "product_icon_url"

        const val COLUMN_REDIRECT_URL = "redirect_url"

        /**
         * Copies fields in constructor order. A missing action becomes
         * WorkflowActionDbModel.EMPTY, the same default the constructor uses, and a missing
         * product id, product name, product icon URL or redirect URL becomes an empty string. For
         * example, a service with no product is stored with productId "".
         */
        fun from(presentationModel: ServicePresentationModel): ServiceDbModel {
            return ServiceDbModel(
                presentationModel.id,
                presentationModel.name,

                presentationModel.action?.let { WorkflowActionDbModel.from(it) }
                    ?: WorkflowActionDbModel.EMPTY,

                presentationModel.description,
                presentationModel.orderable,

                presentationModel.iconURL,

                presentationModel.isGroup,
                presentationModel.countActive,
                presentationModel.countTotal,

                presentationModel.productId ?: "",
                presentationModel.productName ?: "",
                presentationModel.productIconUrl ?: "",

                presentationModel.redirectURL ?: ""
            )
        }
    }
}
