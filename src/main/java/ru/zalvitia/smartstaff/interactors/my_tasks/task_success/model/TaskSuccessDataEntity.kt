/*
 * Holds the title and subtitle shown after a task succeeds. It is built from a network model and
 * passed between Android components as a Parcelable. The companion object both maps the network
 * data and supplies the parcel CREATOR.
 */
package ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model

import android.os.Parcel
import android.os.Parcelable
import ru.zalvitia.smartstaff.data.api.model.my_tasks.task_success.TaskSuccessDataNetworkModel

data class TaskSuccessDataEntity(
    val title: String,
    val subtitle: String
) : Parcelable {
    companion object NetworkMapper {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskSuccessDataEntity> =
            object : Parcelable.Creator<TaskSuccessDataEntity> {
                override fun createFromParcel(parcel: Parcel): TaskSuccessDataEntity {
                    return TaskSuccessDataEntity(
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<TaskSuccessDataEntity?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Throws if the network model's title or subtitle is null.
         */
        fun fromNetworkModel(successData: TaskSuccessDataNetworkModel) =
            TaskSuccessDataEntity(successData.title!!, successData.subtitle!!)

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(subtitle)
    }
}
