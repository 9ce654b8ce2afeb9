package app.serialization

import java.io.IOException
import kotlinx.serialization.DeserializationStrategy
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * A converter that deserializes the response body into a value of type [T].
 */
class SerializedResponseConverter<T : Any>(
    private val loader: DeserializationStrategy<T>,
    private val serializer: SerializationFormat
) : Converter<ResponseBody, T> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T? {
        return serializer.decode(loader, value)
    }
}
