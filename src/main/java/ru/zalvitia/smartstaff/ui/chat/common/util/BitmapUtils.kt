/*
 * Turns image data into Android bitmaps. Base64 text is decoded straight into a bitmap. A content
 * URI is read twice: first only for its dimensions, then for its pixels with a sample size that
 * shrinks the result to fit a pixel boundary.
 */
package ru.zalvitia.smartstaff.ui.chat.common.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.util.Size
import java.io.InputStream
import app.state.AppState
import ru.zalvitia.smartstaff.core.utils.logError
import kotlin.math.ceil
import kotlin.math.max

object BitmapUtils {
    /**
     * Returns null for null or empty input and when Base64 rejects the text with
     * IllegalArgumentException; bytes that are not an image also leave it null through
     * BitmapFactory.
     */
    fun createBitmapFromBase64(data: String?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            if (!data.isNullOrEmpty()) {
                val decodedBytes = Base64.decode(data, Base64.DEFAULT)
                bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
            }
        } catch (e: IllegalArgumentException) {
            logError(e)
        }
        return bitmap
    }

    /**
     * The stream is opened twice because the bounds-only pass consumes it. Example: a 4000x3000
     * image with boundary 1000 gives ceil(4.0)=4 and ceil(3.0)=3, so divBy is 4 and the decoded
     * bitmap is about 1000x750.
     */
    fun decode(imageUri: Uri, maxBoundarySizeInPx: Int): Bitmap? {
        return try {
            val contentResolver = AppState.applicationContext.contentResolver

            val boundsSize = contentResolver.openInputStream(imageUri).use { decodeBoundsOnly(it) }
            boundsSize ?: return null

            // Sample size needed to fit both sides into the given boundary
            val divBy = max(
                ceil(boundsSize.width / maxBoundarySizeInPx.toFloat()),
                ceil(boundsSize.height / maxBoundarySizeInPx.toFloat())
            ).toInt()

            // When divBy is 1 or less the image already fits, so opts stays null and the image
            // decodes at full size.
            val opts = divBy.takeIf { it > 1 }?.let {
                BitmapFactory.Options().apply { inSampleSize = it }
            }

            contentResolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it, null, opts) }
        } catch (e: Throwable) {
            logError(e)
            null
        }
    }

    /**
     * Only the header is read and no pixel memory is allocated. BitmapFactory leaves outWidth and
     * outHeight at -1 when it cannot read the header, and that case returns null.
     */
    fun decodeBoundsOnly(inputStream: InputStream?): Size? {
        val o = BitmapFactory.Options()
        o.inJustDecodeBounds = true
        BitmapFactory.decodeStream(inputStream, null, o)
        val size = Size(o.outWidth, o.outHeight)
        return size.takeIf { it.width != -1 && it.height != -1 }
    }
}
