/*
 * Holds a user's notification settings for colleague events and converts them to the
 * SubscribeNetworkModel sent to the server. It also implements Parcelable so Android can pass it
 * between components. The Parcel constructor and writeToParcel must read and write the same fields
 * in the same order.
 */
package ru.zalvitia.smartstaff.interactors.colleagues_subscriptions.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Calendar

import ru.zalvitia.smartstaff.data.api.model.SubscribeNetworkModel

data class StaffSubscriptionEntity(
    val id: String = "",
    val birthdayDaysBefore: Int = 1,
    val notificationHour: Int = 12,
    val notificationMinute: Int = 0,
    val isBirthdayChecked: Boolean = false,
    val isHRChecked: Boolean = false,
    val calendarTime: Long = -1L,
    val calendar: Calendar? = null
) : Parcelable {
    fun toNetworkModel(): SubscribeNetworkModel {

        // Indices 0 to 2 are sent as the index plus one in text, so 1 gives "2". Indices 3 and 4
        // map to word labels, and any other value gives an empty string.
        val birthdayDays = when (birthdayDaysBefore) {
            0 -> "1"
            1 -> "2"
            2 -> "3"
            3 -> "НЕДЕЛЯ"
            4 -> "МЕСЯЦ"
            else -> ""
        }
        val hrEventsList: MutableList<String> = mutableListOf()

        // With both flags set, the list holds three targets, with the two HR ones first.
        if (isHRChecked) {
            hrEventsList.addAll(listOf("Отклонения", "Замещение"))
        }
        if (isBirthdayChecked) {
            hrEventsList.addAll(listOf("ДР"))
        }

        // Both parts are zero-padded, so hour 9 and minute 5 become "09:05".
        val time = String.format("%02d:%02d", notificationHour, notificationMinute)

        return SubscribeNetworkModel(
            subscribeId = id,
            target = hrEventsList,
            daysBeforeEvent = birthdayDays,
            notificationTime = time
        )
    }

    /**
     * The !! throws if the parcel holds a null string. The booleans are rebuilt from the 1/0 ints
     * that writeToParcel stores.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readSerializable() as Calendar?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(birthdayDaysBefore)
        parcel.writeInt(notificationHour)
        parcel.writeInt(notificationMinute)
        parcel.writeInt(if (isBirthdayChecked) 1 else 0)
        parcel.writeInt(if (isHRChecked) 1 else 0)
        parcel.writeLong(calendarTime)
        parcel.writeSerializable(calendar)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StaffSubscriptionEntity> {
        override fun createFromParcel(parcel: Parcel): StaffSubscriptionEntity {
            return StaffSubscriptionEntity(parcel)
        }

        override fun newArray(size: Int): Array<StaffSubscriptionEntity?> {
            return arrayOfNulls(size)
        }
    }
}
