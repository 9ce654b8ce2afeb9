/*
 * Helpers for bitmaps. scaleToByteSize shrinks a bitmap until its JPEG encoding lands near a byte
 * limit, and it re-encodes each trial bitmap with toJpegBytes to measure its size. rotateByExif
 * turns an EXIF orientation tag into a rotate or mirror matrix and redraws the bitmap through it.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Log

import java.io.ByteArrayOutputStream

// Binary search over the scale factor until the JPEG size is within the tolerance of maxBytes.
fun Bitmap.scaleToByteSize(
    maxBytes: Int,
    toleranceBytes: Int = 50 * 1024,
    quality: Int = 100
): Bitmap {
    val maxTries = 7
    var minScale = 0.0
    var maxScale = 1.0
    // The first trial is the midpoint of the [0, 1] scale range.
    var bestScale = 0.5
    var bestBmp: Bitmap = this
    var fitBmp: Bitmap? = null
    var currentSize = this.toJpegBytes(quality).size
    // An image already under maxBytes comes back unscaled, even if it is far below the limit.
    if (currentSize < maxBytes) return this
    for (i in 0 until maxTries) {
        val diff = kotlin.math.abs(currentSize - maxBytes)
        // The loop ends early once the size is within the tolerance on either side of maxBytes,
        // and runs at most seven trials otherwise.
        if (diff <= toleranceBytes) break
        val scale = bestScale
        val scaledW = (width * scale).toInt()
        val scaledH = (height * scale).toInt()
        bestBmp = Bitmap.createScaledBitmap(
            this,
            scaledW,
            scaledH,
            true
        )
        currentSize = bestBmp.toJpegBytes(quality).size
        if (currentSize > maxBytes) {
            maxScale = scale
        } else {
            minScale = scale
            // fitBmp keeps the latest trial that was at or under maxBytes.
            fitBmp = bestBmp
        }
        // Example: the first trial at 0.5 is too big, so maxScale becomes 0.5 and the next trial
        // is 0.25. If 0.25 fits, minScale becomes 0.25 and the next trial is 0.375.
        bestScale = (minScale + maxScale) * 0.5
    }
    // If the last trial is still more than the tolerance over, the last fitting bitmap is
    // returned. If no trial fitted, the oversized last trial is returned.
    return if (currentSize - maxBytes > toleranceBytes) fitBmp ?: bestBmp else bestBmp
}

fun Bitmap.rotateByExif(orientationTag: Int): Bitmap {
    val matrix = Matrix()
    when (orientationTag) {
        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
        // -90 degrees gives the same result as a 270 degree rotation.
        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
        // A vertical flip is built as a 180 degree rotation followed by a horizontal mirror.
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.setRotate(180f).also { matrix.postScale(-1f, 1f) }
        ExifInterface.ORIENTATION_TRANSPOSE -> matrix.setRotate(90f).also { matrix.postScale(-1f, 1f) }
        ExifInterface.ORIENTATION_TRANSVERSE -> matrix.setRotate(-90f).also { matrix.postScale(-1f, 1f) }
        else -> return this
    }
    return try {
        val oriented = Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
        // On success the receiver is recycled, so callers must switch to the returned bitmap. On
        // OutOfMemoryError the original is returned and not recycled.
        recycle()
        oriented
    } catch (e: OutOfMemoryError) {
        Log.e("TAG", "Out of memory while rotating bitmap")
        this
    }
}

fun Bitmap.toJpegBytes(quality: Int): ByteArray {
    val out = ByteArrayOutputStream()
    // Quality follows Bitmap.compress, which takes 0 to 100.
    compress(Bitmap.CompressFormat.JPEG, quality, out)
    return out.toByteArray()
}
