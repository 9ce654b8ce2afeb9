/*
 * Defines the Room table row for a profile button and builds such rows from the network model.
 * Column names are companion constants, so the annotations and any query text share one spelling.
 * The factory turns every null network field into an empty string, or 0 for the drawable.
 */
package app.localdb

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalvitia.smartstaff.data.api.model.profile.buttons.PersonButtonNetworkModel

@Entity(tableName = PersonButtonDbModel.TABLE_NAME)
data class PersonButtonDbModel(
    @PrimaryKey
    @ColumnInfo(name = COLUMN_ID)
    val id: String,
    @ColumnInfo(name = COLUMN_IMAGE_DRAWABLE)
    val imageDrawableRes: Int = 0,
    @ColumnInfo(name = COLUMN_IMAGE_URL)
    val imageUrl: String = "",
    @ColumnInfo(name = COLUMN_TYPE)
    val type: String = "",
    @ColumnInfo(name = COLUMN_WORKFLOW_URL)
    val workflowUrl: String = "",
    @ColumnInfo(name = COLUMN_SUBTITLE)
    val subtitle: String = "",
    @ColumnInfo(name = COLUMN_TITLE)
    val title: String = "",
    @ColumnInfo(name = COLUMN_ID_BUTTON)
    val idButton: String = "",
) {
    companion object {
        /**
         * Renaming this table or any column constant below changes the stored schema, which Room
         * needs a migration for on existing databases.
         */
        const val TABLE_NAME = "profile_buttons_db_model"
        const val COLUMN_ID = "profile_button_id"
        const val COLUMN_IMAGE_DRAWABLE = "profile_button_image_drawable"
        const val COLUMN_IMAGE_URL = "profile_button_image_url"
        const val COLUMN_TYPE = "profile_button_type"
        const val COLUMN_WORKFLOW_URL = "profile_button_workflow_url"
        const val COLUMN_SUBTITLE = "profile_button_subtitle"
        const val COLUMN_TITLE = "profile_button_title"
        const val COLUMN_ID_BUTTON = "profile_button_id_button"

        /**
         * The drawable is chosen in order: interpretAssetName first, then
         * interpretAssetNameByIdButton, falling back to 0 only when both return null. The network
         * id is copied unchanged into the primary key, so two buttons sharing an id map to one
         * row.
         */
        fun from(networkModel: PersonButtonNetworkModel): PersonButtonDbModel {
            return with(networkModel) {
                PersonButtonDbModel(
                    id = id,
                    imageDrawableRes = interpretAssetName() ?: interpretAssetNameByIdButton() ?: 0,
                    imageUrl = image?.url ?: "",
                    type = type ?: "",
                    workflowUrl = workflowUrl ?: "",
                    subtitle = subtitle ?: "",
                    title = title ?: "",
                    idButton = idButton ?: "",
                )
            }
        }
    }
}
