/*
 * Helps a fragment pick or take an avatar picture, and formats byte counts for display. The caller
 * registers a launcher with avatarPickerLauncher and starts it with the intent from
 * avatarSelectorIntent. The result is then turned into a Bundle and handed to an AvatarPreviewer.
 * Permission checks go through getMissingPermissions, and when any permission is missing the
 * selector requests it instead of returning an intent. The ARG_ constants are Bundle keys shared
 * with the code that reads these arguments.
 */
package ru.zalvitia.smartstaff.ui.chat.chat_creation.group_creation_details

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import java.text.NumberFormat
import java.util.LinkedList

/**
 * Статические методы для работы с изображениями камеры
 */
object CameraUtils {
    private const val TAG = "CameraUtils"

    /**
     * Key for a Bitmap argument; onAvatarPickerResult stores a camera thumbnail under it.
     */
    const val ARG_SRC_BITMAP = "bitmap"
    const val ARG_SRC_BYTES = "bytes"

    /**
     * Key for a content Uri; onAvatarPickerResult stores a gallery pick under it.
     */
    const val ARG_LOCAL_URI = "local_uri"

    const val ARG_AVATAR = "square_img"

    const val ARG_IMAGE_CAPTION = "caption"

    const val ARG_REMOTE_URI = "remote_uri"

    const val ARG_IMAGE_WIDTH = "width"
    const val ARG_IMAGE_HEIGHT = "height"

    const val ARG_MIME_TYPE = "mime"
    const val ARG_FILE_NAME = "fileName"

    const val ARG_TOPIC_NAME = "topic"

    const val ARG_MSG_ID = "msgId"
    const val ARG_PROGRESS = "progress"

    const val ARG_OPERATION = "operation"
    const val ARG_OPERATION_FILE = "file"
    const val ARG_OPERATION_IMAGE = "image"

    const val ARG_FILE_PATH = "filePath"
    const val ARG_FILE_SIZE = "fileSize"

    const val ARG_ERROR = "error"

    /**
     * Does nothing unless the result is RESULT_OK with data. A bitmap extra wins over a Uri, and
     * the previewer is called only if one of the two was found.
     */
    private fun onAvatarPickerResult(previewer: AvatarPreviewer, result: ActivityResult?) {
        if (result != null) {
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data ?: return
                // The camera capture action returns a small thumbnail bitmap under the data extra,
                // while a gallery pick returns a Uri in the intent data.
                val avatar = data.getParcelableExtra<Bitmap>("data")
                val mediaUri = data.data

                val args = Bundle()
                if (avatar != null) {
                    args.putParcelable(ARG_SRC_BITMAP, avatar)
                } else if (mediaUri != null) {
                    args.putParcelable(ARG_LOCAL_URI, data.data)
                }
                if (!args.isEmpty) {
                    previewer.showAvatarPreview(args)
                }
            }
        }
    }

    /**
     * Must be called while the fragment is being created, since registerForActivityResult cannot
     * be used once the fragment has started; the returned launcher routes each result to the
     * previewer.
     */
    fun avatarPickerLauncher(fragment: Fragment, previewer: AvatarPreviewer): ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onAvatarPickerResult(previewer, it) }

    /**
     * Build an intent for picking or capturing an avatar image.
     *
     * @param activity    parent activity
     * @param missingPermissionsLauncher launcher used to request missing permissions; if null, permissions are not checked
     * @return chooser intent, or null if missing permissions were requested
     */
    fun avatarSelectorIntent(
        activity: Activity,
        missingPermissionsLauncher: ActivityResultLauncher<Array<String>>?
    ): Intent? {
        // Reading images needs READ_MEDIA_IMAGES on Android 13 and later and READ_EXTERNAL_STORAGE
        // before that, alongside the camera permission.
        if (missingPermissionsLauncher != null) {
            val permissions = getMissingPermissions(
                activity, arrayOf(
                    Manifest.permission.CAMERA,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        Manifest.permission.READ_MEDIA_IMAGES
                    else
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
            if (!permissions.isNullOrEmpty()) {
                missingPermissionsLauncher.launch(permissions.toTypedArray())
                // Returns null so the caller waits for the permission result and asks again.
                return null
            }
        }

        var chooserIntent: Intent? = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        chooserIntent!!.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png", "image/gif"))

        var intent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The capture intent is dropped when no app can handle it, so the chooser then offers only
        // gallery pickers.
        if (intent!!.resolveActivity(activity.packageManager) == null) {
            intent = null
        }

        chooserIntent = Intent.createChooser(chooserIntent, "Выбрать картинку")
        if (intent != null) {
            // Adding the capture intent as an initial intent lets the chooser show the camera next
            // to the gallery apps.
            chooserIntent!!.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(intent))
        }
        return chooserIntent
    }

    // Convert byte count into human-readable size
    fun bytesToHumanSize(bytes: Long): String {
        if (bytes <= 0) {
            return "0 Bytes"
        }

        val sizes = arrayOf("Bytes", "KB", "MB", "GB", "TB")

        // l is the floor of log2(bytes) divided by 10, which is the power of 1024 to use. For 1536
        // bytes, 63 - 53 = 10, so l = 1, value = 1.5 and the unit is KB.
        val l = (63 - java.lang.Long.numberOfLeadingZeros(bytes)) / 10
        val value = bytes / Math.pow(1024.0, l.toDouble())

        var fmt = 0
        if (l > 0) {
            // Larger values get fewer decimals: 1.5 KB keeps up to two digits, 15.25 MB one and
            // 300.6 GB none, while plain bytes never show a fraction.
            fmt = if (value < 3) {
                2
            } else if (value < 30) {
                1
            } else {
                0
            }
        }

        // Uses the default locale, so the decimal separator and grouping follow the device
        // settings.
        val format = NumberFormat.getInstance()
        format.maximumFractionDigits = fmt

        return format.format(value) + " " + sizes[l]
    }

    fun getMissingPermissions(context: Context?, permissions: Array<String>): LinkedList<String> {
        val permissionsList = LinkedList<String>()

        for (permission in permissions) {
            // Collects each permission not yet granted, keeping the input order; context must be
            // non-null or the !! throws.
            val permissionCheck = ContextCompat.checkSelfPermission(context!!, permission)
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission)
            }
        }
        return permissionsList
    }
}
