/*
 * Saves an image that Coil has loaded as a JPEG file and reports the file's content URI. Coil
 * calls onError or onSuccess as this object's Target. onSuccess turns the Drawable into a Bitmap,
 * writes it to the app's external Downloads folder under a random name, and then calls the
 * onSuccess constructor callback. A loading error calls onFailure with null. A failed write calls
 * onSuccess with null, so callers of onSuccess must handle a null value.
 */
package ru.zalvitia.smartstaff.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Environment
import androidx.core.content.FileProvider
import app.state.AppState
import coil.target.Target
import ru.zalvitia.smartstaff.BuildConfig
import ru.zalvitia.smartstaff.core.utils.extensions.toJpegBytes
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

class DrawableFileSaver(
    val onFailure: (Any?) -> Unit,
    val onSuccess: (Any?) -> Unit
) : Target {

    override fun onStart(placeholder: Drawable?) {}
    /**
     * Coil calls this when loading fails; no error detail is passed on, so onFailure always
     * receives null.
     */
    override fun onError(error: Drawable?) {
        onFailure(null)
    }

    override fun onSuccess(result: Drawable) {
        val resource = result
        // A random UUID in the name means repeated saves never overwrite or collide with an
        // earlier preview file.
        val name = "NewsPreview_${UUID.randomUUID()}.jpeg"
        // The output size comes from the intrinsic size, so the Drawable must report a positive
        // width and height for bitmap creation to succeed.
        val width = resource.intrinsicWidth
        val height = resource.intrinsicHeight
        val bitmap = if (resource is BitmapDrawable) {
            val currentBitmap = resource.bitmap ?: throw IllegalArgumentException("bitmap is null")
            // If the stored bitmap is 800x600 but the intrinsic size is 400x300, the bitmap is
            // scaled down with filtering; if the sizes match, it is reused without copying.
            if (width != currentBitmap.width || height != currentBitmap.height) {
                Bitmap.createScaledBitmap(currentBitmap, width, height, true)
            } else {
                currentBitmap
            }
        } else {
            // The current bounds are saved first because draw() renders into the bounds, and the
            // Drawable may still be shown elsewhere with its own layout.
            val left = resource.bounds.left
            val top = resource.bounds.top
            val right = resource.bounds.right
            val bottom = resource.bounds.bottom
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // Setting the bounds to 0,0,width,height makes the Drawable fill the new bitmap
            // exactly; the original bounds are put back right after drawing.
            resource.setBounds(0, 0, width, height)
            resource.draw(Canvas(bitmap))
            resource.setBounds(left, top, right, bottom)
            bitmap
        }
        val file = try {
            File(AppState.applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).apply {
                createNewFile()
                // use() closes the stream even if writing throws, and the catch below then turns
                // any failure into a null file.
                FileOutputStream(this).use {
                    // Quality 100 is the highest JPEG quality, which keeps as much detail as JPEG
                    // can.
                    it.write(bitmap.toJpegBytes(100))
                    it.flush()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (file == null) {
            onSuccess(null)
        } else {
            // The authority must match a FileProvider declared in the manifest, and that
            // provider's paths must cover this folder; otherwise getUriForFile throws.
            val uri = FileProvider.getUriForFile(AppState.applicationContext, "${BuildConfig.APPLICATION_ID}.provider", file)
            onSuccess(uri)
        }
    }
}
