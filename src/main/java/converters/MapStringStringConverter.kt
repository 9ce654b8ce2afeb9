/*
 * Turns a map of string keys to nullable string values into JSON object text for a Room column and
 * back; a null map stays null.
 */
package converters

import androidx.room.TypeConverter
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/** Header maps are stored as a JSON object. */
class MapStringStringConverter {
    /**
     * Nullable values let a null entry round-trip as JSON null.
     */
    private val serializer = MapSerializer(String.serializer(), String.serializer().nullable)

    @TypeConverter
    fun toString(map: Map<String, String?>?): String? = map?.let { Json.encodeToString(serializer, it) }

    @TypeConverter
    fun fromString(value: String?): Map<String, String?>? = value?.let { Json.decodeFromString(serializer, it) }
}
