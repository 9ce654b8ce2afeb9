/*
 * Shows ImageHolder values in views through Coil. Url holders are loaded by Coil directly, using
 * the chat loader when isChat is set. Every other holder is first turned into a Drawable by
 * toDrawable. applyRequestOptions adds callbacks and the error holder's drawable to each request.
 */
package ru.zalvitia.smartstaff.resource_holders

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import ru.zalvitia.smartstaff.utils.chatImageLoader
import ru.zalvitia.smartstaff.utils.selectImageLoader

/**
 * Resource throws if the drawable cannot be loaded, and Url always throws. DeferredDrawableHolder
 * calls its factory on every call.
 */
fun ImageHolder.toDrawable(context: Context): Drawable? {
    return when (this) {
        is ImageHolder.Resource -> requireNotNull(AppCompatResources.getDrawable(context, resId))
        is ImageHolder.BitmapHolder -> BitmapDrawable(context.resources, bitmap)
        is ImageHolder.DrawableHolder -> null
        is ImageHolder.Url -> throw UnsupportedOperationException()
        is ImageHolder.DeferredDrawableHolder -> drawableFactory(context)
    }
}

private fun applyRequestOptions(
    builder: ImageRequest.Builder,
    context: Context,
    holder: ImageHolder?,
    onStart: (() -> Unit)? = null,
    onSuccess: (() -> Unit)? = null,
    onError: (() -> Unit)? = null,
) {
    // A listener is attached only when at least one callback is given, and cancellation is
    // ignored.
    if (onStart != null || onSuccess != null || onError != null) {
        val listener = object : ImageRequest.Listener {
            override fun onStart(request: ImageRequest) {
                onStart?.invoke()
            }

            override fun onCancel(request: ImageRequest) {}
            override fun onError(request: ImageRequest, result: ErrorResult) {
                onError?.invoke()
            }

            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                onSuccess?.invoke()
            }
        }
        builder.listener(listener)
    }
    if (holder != null) {
        // The same drawable serves as placeholder, error and fallback image
        val errorDrawable = holder.toDrawable(context)
        builder.placeholder(errorDrawable)
        builder.error(errorDrawable)
        builder.fallback(errorDrawable)
    }
}

/**
 * holder is the image to show. error, if given, supplies the placeholder, error and fallback
 * drawable.
 */
fun ImageView.setImage(
    holder: ImageHolder?,
    error: ImageHolder? = null,
    onStart: (() -> Unit)? = null,
    onSuccess: (() -> Unit)? = null,
    onError: (() -> Unit)? = null,
    isChat: Boolean = false
) {
    when (holder) {
        is ImageHolder.Url -> {
            // isChat matters only for URLs, and all other holders always go through
            // selectImageLoader.
            if (isChat) {
                chatImageLoader.enqueue(ImageRequest.Builder(context).data(holder.url)
                    .target(this)
                    .apply {
                        applyRequestOptions(this, context, error, onStart, onSuccess, onError)
                    }
                    .build())
            } else {
                selectImageLoader().enqueue(ImageRequest.Builder(context).data(holder.url)
                    .target(this)
                    .apply {
                        applyRequestOptions(this, context, error, onStart, onSuccess, onError)
                    }
                    .build())
            }
        }

        else -> {
            // A null holder or a DrawableHolder gives null data, so Coil shows the fallback
            // drawable.
            selectImageLoader().enqueue(ImageRequest.Builder(context).data(holder?.toDrawable(context))
                .target(this)
                .apply {
                    applyRequestOptions(this, context, error, onStart, onSuccess, onError)
                }
                .build())
        }
    }
}
