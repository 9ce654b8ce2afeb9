package ru.zalvitia.smartstaff.interactors.chat.models

import android.graphics.BitmapFactory
import android.util.Base64
import kotlin.text.Charsets
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.resource_holders.ImageHolder

/**
 * Null when preview is absent, empty, not Base64, or not a decodable image. Base64 errors are
 * logged.
 */
fun ChatFileEntity.decodeImagePreview(id: String): ImageHolder.BitmapHolder? {
    return preview?.let { preview ->
        val data = preview.toString(Charsets.UTF_8)
        val base64 = try {
            if (data.isNotEmpty()) Base64.decode(data, Base64.DEFAULT) else null
        } catch (e: IllegalArgumentException) {
            logError(this@decodeImagePreview, e)
            null
        }
        val bitmap = base64?.let {
            BitmapFactory.decodeByteArray(base64, 0, base64.size)
        }
        bitmap?.let { bitmap -> ImageHolder.BitmapHolder(id, bitmap) }
    }
}
