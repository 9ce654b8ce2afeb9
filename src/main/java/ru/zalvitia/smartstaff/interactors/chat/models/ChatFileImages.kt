package ru.zalvitia.smartstaff.interactors.chat.models

import android.graphics.BitmapFactory
import android.util.Base64
import ru.zalvitia.smartstaff.resource_holders.ImageHolder

/**
 * Previews of chat images: the preview is Base64 text (UTF-8 bytes) of a small image.
 */
object ChatFileImages {
    /**
     * The decoded preview under the given id, or null when there is none or it is not an image.
     */
    fun decodeImagePreview(file: ChatFileEntity, id: String): ImageHolder? {
        val text = file.preview?.let { String(it) }?.takeIf { it.isNotEmpty() } ?: return null
        val bytes = try {
            Base64.decode(text, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return null
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let { ImageHolder.BitmapHolder(id, it) }
    }
}
