package converters

import androidx.room.TypeConverter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Log dates are stored as readable text, so the log search can match them with LIKE. */
class DateTypeConverter {
    private val format = SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS", Locale.US)

    @TypeConverter
    fun toString(date: Date?): String? = date?.let { synchronized(format) { format.format(it) } }

    @TypeConverter
    fun fromString(value: String?): Date? = value?.let { synchronized(format) { format.parse(it) } }
}
