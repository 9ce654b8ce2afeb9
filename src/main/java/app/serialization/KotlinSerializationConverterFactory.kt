/*
 * Connects a kotlinx.serialization format to Retrofit: for each type Retrofit asks about, it looks
 * up a serializer in the format's serializers module and wraps it, with the shared format, in a
 * converter.
 */
package app.serialization

import java.lang.reflect.Type
import kotlinx.serialization.serializer
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * A converter factory that serializes and deserializes the request and
 * response body into a specific content type
 */
class KotlinSerializationConverterFactory(
    private val contentType: MediaType,
    private val serializer: SerializationFormat.JsonFormat
) : Converter.Factory() {
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        // Every type gets a converter. A type with no serializer in the module makes
        // serializer(type) throw instead of deferring to another factory.
        return RequestBodyConverter(
            contentType = contentType,
            saver = serializer.format.serializersModule.serializer(type),
            serializer = serializer,
        )
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // The converter reads the whole body as a string and then decodes it.
        return SerializedResponseConverter(
            loader = serializer.format.serializersModule.serializer(type),
            serializer = serializer,
        )
    }

}
