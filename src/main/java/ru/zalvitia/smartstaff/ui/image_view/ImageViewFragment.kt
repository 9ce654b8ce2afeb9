/*
 * Shows one image from the arguments, either a ready bitmap or a content URI that is decoded on
 * the main thread in onViewCreated. Cancel closes the screen. The accept button is visible only in
 * avatar mode; it sends the bitmap under the caller's result key if one was decoded, and closes
 * the screen either way.
 */
package ru.zalvitia.smartstaff.ui.image_view

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.booleanArgument
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group_creation_details.CameraUtils

/**
 * Shows a picked or captured image (a bitmap or a local URI in [args]). With [showAvatar] it is an
 * avatar preview: the accept button hands the bitmap back under [resultKey] and closes the screen.
 */
class ImageViewFragment : Fragment(R.layout.fragment_image_view) {

    /**
     * Throws if the fragment has no arguments; newInstance always sets them.
     */
    private val args: Bundle get() = requireArguments()
    private var resultKey by stringArgument(KEY_RESULT_KEY, "")
    private var showAvatar by booleanArgument(KEY_SHOW_AVATAR)

    /**
     * The bitmap is kept so that accept sends the same image that is shown. It is null when
     * nothing could be loaded.
     */
    private var bitmap: Bitmap? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bitmap = loadBitmap()
        view.findViewById<ImageView>(R.id.imageViewImage).setImageBitmap(bitmap)
        view.findViewById<View>(R.id.imageViewCancelButton).setOnClickListener { RouterHolder.router.exit() }
        view.findViewById<View>(R.id.imageViewAcceptButton).apply {
            visibility = if (showAvatar) View.VISIBLE else View.GONE
            setOnClickListener {
                // If loading failed, no result is sent, but the screen still closes.
                bitmap?.let { RouterHolder.router.sendResult(resultKey, it) }
                RouterHolder.router.exit()
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun loadBitmap(): Bitmap? {
        // A bitmap argument is used before a URI. With neither, the image view is left empty.
        BundleCompat.getParcelable(args, CameraUtils.ARG_SRC_BITMAP, Bitmap::class.java)?.let { return it }
        val uri = BundleCompat.getParcelable(args, CameraUtils.ARG_LOCAL_URI, Uri::class.java) ?: return null
        return try {
            val resolver = requireContext().contentResolver
            // API 28 and above decode with ImageDecoder. Older versions use the deprecated
            // MediaStore call, which is why the method suppresses deprecation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ImageDecoder.decodeBitmap(ImageDecoder.createSource(resolver, uri))
            } else {
                MediaStore.Images.Media.getBitmap(resolver, uri)
            }
        } catch (e: Exception) {
            // Any decoding failure is logged and gives no image.
            logError(this, e)
            null
        }
    }

    companion object {
        private const val KEY_RESULT_KEY = "result_key"
        private const val KEY_SHOW_AVATAR = "show_avatar"

        fun newInstance(args: Bundle, resultKey: String, showAvatar: Boolean) = ImageViewFragment().apply {
            // The caller's bundle is copied into a new Bundle before the result key and the avatar
            // flag are set.
            arguments = Bundle(args)
            this.resultKey = resultKey
            this.showAvatar = showAvatar
        }
    }
}
