/*
 * Holds the holiday schedule filter: year, month, a set of shown categories and a sort order. It
 * can be passed as kotlinx serialization data or as an Android Parcelable. create builds the
 * default filter: the current year, any month, agreed and in-agreement holidays shown, sorted by
 * name. writeToParcel and Creator must keep the same field order: year, month, the set's size and
 * then each element, and sort last.
 */
package ru.zalvitia.smartstaff.repositories.holiday.other.holidayschedulefilter.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Calendar

import kotlinx.serialization.Serializable

@Serializable
data class HolidayScheduleFilter(
    val year: Int,
    val month: Int,
    val show: Set<Int>,
    val sort: Int
) : Parcelable {

    companion object {

        /**
         * The value -1 means no year restriction; defaultYear never returns it.
         */
        const val ANY_YEAR = -1

        const val ANY_MONTH = -1

        const val SHOW_AGREED = 0

        const val SHOW_IN_AGREEMENT = 1

        const val SHOW_ONLY_MY_TEAM = 2

        const val NUMBER_OF_FILTERS = 2

        const val SORT_BY_NAME = 0

        const val SORT_BY_EVENTS = 1

        @JvmField
        val CREATOR: Parcelable.Creator<HolidayScheduleFilter> = Creator()

        /**
         * This builds a new set on each access holding only SHOW_AGREED and SHOW_IN_AGREEMENT, so
         * SHOW_ONLY_MY_TEAM is off by default.
         */
        @get:JvmName("getShowTypes")
        val showTypes: Set<Int>
            get() = setOf(SHOW_AGREED, SHOW_IN_AGREEMENT)

        fun create(): HolidayScheduleFilter {
            return HolidayScheduleFilter(
                year = defaultYear,
                month = defaultMonth,
                show = showTypes,
                sort = defaultSort
            )
        }

        /**
         * This is read from Calendar.getInstance() on each access, so it follows the device clock
         * and time zone at the moment create is called.
         */
        @get:JvmName("getDefaultYear")
        val defaultYear: Int
            get() = Calendar.getInstance().get(Calendar.YEAR)

        @get:JvmName("getDefaultMonth")
        val defaultMonth: Int
            get() = ANY_MONTH

        @get:JvmName("getDefaultSort")
        val defaultSort: Int
            get() = SORT_BY_NAME

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The size is written before the elements so the reader knows how many ints follow; the set's
     * iteration order fixes the element order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(year)
            writeInt(month)
            writeInt(show.size)
            show.forEach { writeInt(it) }
            writeInt(sort)
        }
    }

    class Creator : Parcelable.Creator<HolidayScheduleFilter> {
        override fun createFromParcel(parcel: Parcel): HolidayScheduleFilter {
            val year = parcel.readInt()
            val month = parcel.readInt()
            val showSize = parcel.readInt()
            // LinkedHashSet keeps the parceled order. For example, show {0, 1} is written as 2, 0,
            // 1 and read back as {0, 1}.
            val show = LinkedHashSet<Int>(showSize)
            for (i in 0 until showSize) {
                show.add(parcel.readInt())
            }
            val sort = parcel.readInt()
            return HolidayScheduleFilter(year, month, show, sort)
        }

        /**
         * Parcelable.Creator requires this for typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<HolidayScheduleFilter?> {
            return arrayOfNulls(size)
        }
    }
}
