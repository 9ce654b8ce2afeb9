/*
 * Lets kotlinx.serialization store an Android Uri as its text form, declared through a STRING
 * primitive descriptor.
 */
package ru.zalvitia.smartstaff.data.api.serializers

import android.net.Uri
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UriSerializer : KSerializer<Uri?> {

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("Uri", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Uri? {
        // Any exception from reading or parsing the string yields null, so a bad entry does not
        // fail the surrounding decode.
        return try {
            Uri.parse(decoder.decodeString())
        } catch (e: Exception) {
            null
        }
    }

    override fun serialize(encoder: Encoder, value: Uri?) {
        encoder.encodeString(value.toString())
    }
}
