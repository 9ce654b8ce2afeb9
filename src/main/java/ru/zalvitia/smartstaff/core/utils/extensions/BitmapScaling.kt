package ru.zalvitia.smartstaff.core.utils.extensions

import android.graphics.Bitmap
import kotlin.math.max
import kotlin.math.min

/**
 * Prepares a picture for sending: scales it down so that its longer side is at most
 * [initScaleSize] px, keeps at most [heightRatioToWidth] widths of its height (the top part), then
 * shrinks it with [scaleToByteSize] until its JPEG takes about [maxBytes].
 */
fun Bitmap.scaleToByteSizeWithDefaults(
    maxBytes: Int,
    initScaleSize: Int = 2048,
    heightRatioToWidth: Int? = null
): Bitmap {
    val longer = max(width, height)
    var bitmap = if (longer > initScaleSize) {
        val scale = initScaleSize.toDouble() / longer
        Bitmap.createScaledBitmap(this, max(1, (width * scale).toInt()), max(1, (height * scale).toInt()), true)
    } else {
        this
    }
    if (heightRatioToWidth != null && bitmap.height > bitmap.width * heightRatioToWidth) {
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, min(bitmap.height, bitmap.width * heightRatioToWidth))
    }
    return bitmap.scaleToByteSize(maxBytes)
}
