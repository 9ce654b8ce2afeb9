package app.serialization

import kotlinx.serialization.SerializationStrategy
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

/**
 * A converter that serializes values of type [T] into a request body of a specific content type.
 */
class RequestBodyConverter<T>(
    private val contentType: MediaType,
    private val saver: SerializationStrategy<T>,
    private val serializer: SerializationFormat
) : Converter<T, RequestBody> {
    /**
     * Each call builds a new body with the fixed contentType, and no state is kept between calls.
     */
    override fun convert(value: T): RequestBody? {
        return serializer.encode(contentType, saver, value)
    }
}
