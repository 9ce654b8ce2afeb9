/*
 * Models a person button for the presentation layer, optionally with a weekly business calendar.
 * The mapper builds instances from the local database row, and the diff callback lets a
 * RecyclerView adapter tell moved rows from rows that need rebinding.
 */
package presentation

import android.util.Range
import androidx.recyclerview.widget.DiffUtil
import app.localdb.PersonButtonDbModel
import app.weekview.CurrentWeek

data class PersonButtonPresentationModel(
    val id: String,
    val imageDrawableRes: Int? = null,
    val imageUrl: String? = null,
    val type: String? = null,
    val workflowUrl: String? = null,
    val subtitle: String? = null,
    val title: String? = null,
    val idButton: String? = null,
    val businessCalendar: BusinessCalendar? = null,
) {

    /**
     * Weekly schedule of one person: a workload value for each weekday from Monday to Friday, busy
     * hour ranges grouped under string keys, and the week they belong to, which may be null.
     */
    data class BusinessCalendar(
        val orderPriority: Int = 0,
        val mondayWorkload: Float,
        val tuesdayWorkload: Float,
        val wednesdayWorkload: Float,
        val thursdayWorkload: Float,
        val fridayWorkload: Float,
        val busyHoursMap: HashMap<String, List<Range<Int>>>,
        val dateCurrentWeek: CurrentWeek?
    )

    // задаем правило для корректной реакции RecyclerView на изменение данных
    object PersonButtonDiffCallback : DiffUtil.ItemCallback<PersonButtonPresentationModel>() {

        override fun areItemsTheSame( // находятся один и тот же объект
            oldItem: PersonButtonPresentationModel,
            newItem: PersonButtonPresentationModel
        ): Boolean {
            // Identity is id, idButton and title together, so a changed title makes DiffUtil treat
            // the row as removed and reinserted rather than updated.
            return oldItem.id == newItem.id
                    && oldItem.idButton == newItem.idButton
                    && oldItem.title == newItem.title
        }

        override fun areContentsTheSame( // и содержимое тоже
            oldItem: PersonButtonPresentationModel,
            newItem: PersonButtonPresentationModel
        ): Boolean {
            // Repeats the identity fields and adds subtitle; image, type, workflow URL and
            // calendar are not compared, so a change only in those does not rebind the row.
            return oldItem.id == newItem.id
                    && oldItem.idButton == newItem.idButton
                    && oldItem.title == newItem.title
                    && oldItem.subtitle == newItem.subtitle
        }
    }

    object PersonButtonMapper {

        fun fromDatabase(databaseModel: PersonButtonDbModel): PersonButtonPresentationModel {
            // businessCalendar is not copied and stays null for every mapped button.
            return PersonButtonPresentationModel(
                id = databaseModel.id,
                imageDrawableRes = databaseModel.imageDrawableRes,
                imageUrl = databaseModel.imageUrl,
                type = databaseModel.type,
                workflowUrl = databaseModel.workflowUrl,
                subtitle = databaseModel.subtitle,
                title = databaseModel.title,
                idButton = databaseModel.idButton,
            )
        }
    }
}
