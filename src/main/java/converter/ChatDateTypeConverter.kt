package converter

import androidx.room.TypeConverter
import java.util.Date

/** Chat dates are stored as epoch milliseconds. */
class ChatDateTypeConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
