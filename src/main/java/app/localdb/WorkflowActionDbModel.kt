/*
 * Holds a workflow action as plain strings for a local database table and for kotlinx
 * serialization, and builds that form from the presentation model.
 */
package app.localdb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel

/**
 * The fixed serial name keeps the serialized type name the same even if the class moves to another
 * package.
 */
@Serializable
@SerialName("ru.zalvitia.smartstaff.data.db.model.WorkflowActionDbModel")
data class WorkflowActionDbModel(
    val url: String,
    val method: String,
    val behaviour: String,
    val type: String,
    val title: String,
) {
    companion object {

        const val COLUMN_ID = "id"
        const val COLUMN_URL = "url"
        const val COLUMN_METHOD = "method"
        const val COLUMN_BEHAVIOUR = "behaviour"
        const val COLUMN_TYPE = "type"
        const val COLUMN_TITLE = "title"

        const val TABLE_NAME = "WorkflowActions"

        internal val EMPTY = WorkflowActionDbModel(
            "", "", "", "", ""
        )

        /**
         * Copies url as is, stores the names of method, behaviour and type, and turns a null title
         * into an empty string.
         */
        fun from(presentationModel: WorkflowActionPresentationModel): WorkflowActionDbModel {
            return WorkflowActionDbModel(
                url = presentationModel.url,
                method = presentationModel.method.name,
                behaviour = presentationModel.behaviour.name,
                type = presentationModel.type.name,
                title = presentationModel.title ?: ""
            )
        }
    }
}
