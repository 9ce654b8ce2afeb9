/*
 * Task failure listener that shows a placeholder: on any failure, placeholderRes is loaded into
 * imageView through Coil, and the exception is dropped.
 */
package ru.zalvitia.smartstaff.utils

import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest
import com.google.android.gms.tasks.OnFailureListener

class ImageLoadFailureListener(private val imageView: ImageView,
                               private val placeholderRes: Int)
    : OnFailureListener {
    override fun onFailure(e: Exception) {
        // enqueue is asynchronous, so the placeholder appears after onFailure returns.
        Coil.imageLoader(imageView.context)
                .enqueue(
                        ImageRequest.Builder(imageView.context)
                                .data(placeholderRes)
                                .target(imageView)
                                .build()
                )
    }
}
