/*
 * Parcelable title and subtitle shown by the success screen and passed to it as a fragment
 * argument.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.task_success.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity

@Parcelize
data class SuccessDataPresentationModel(
    val title: String,
    val subtitle: String
) : Parcelable {
    companion object {
        /**
         * Copies title and subtitle from the interactor entity unchanged.
         */
        fun from(data: TaskSuccessDataEntity) =
            SuccessDataPresentationModel(
                title = data.title,
                subtitle = data.subtitle
            )
    }
}
