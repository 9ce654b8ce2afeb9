package app.serialization

import java.io.IOException
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Serialization format used by the Retrofit converters to read and write HTTP bodies.
 */
sealed class SerializationFormat {

    /**
     * Both decode and encode use this format and its serializersModule.
     */
    abstract val format: StringFormat

    /**
     * Decodes the string content of [body] with [loader].
     */
    @Throws(IOException::class)
    abstract fun <T> decode(loader: DeserializationStrategy<T>, body: ResponseBody): T

    /**
     * Encodes [value] with [saver] into a request body of [contentType].
     */
    abstract fun <T> encode(contentType: MediaType, saver: SerializationStrategy<T>, value: T): RequestBody

    /**
     * Formatter for encoding and decoding data in JSON format.
     */
    class JsonFormat(format: Json) : SerializationFormat() {
        override val format: StringFormat = format

        @Throws(IOException::class)
        override fun <T> decode(loader: DeserializationStrategy<T>, body: ResponseBody): T {
            // string() reads the whole body into memory and closes it, so a body can be decoded
            // only once.
            return format.decodeFromString(loader, body.string())
        }

        override fun <T> encode(contentType: MediaType, saver: SerializationStrategy<T>, value: T): RequestBody {
            val serializedData = format.encodeToString(saver, value)
            // When contentType names no charset, OkHttp encodes the string as UTF-8 and adds that
            // charset to the type.
            return RequestBody.create(contentType, serializedData)
        }
    }

}
