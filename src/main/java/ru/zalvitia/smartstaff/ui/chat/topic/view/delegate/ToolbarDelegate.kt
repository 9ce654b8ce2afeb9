package ru.zalvitia.smartstaff.ui.chat.topic.view.delegate

import android.graphics.drawable.BitmapDrawable
import android.view.View

import ru.zalvitia.smartstaff.databinding.ToolbarLayoutBinding

import coil.request.ImageRequest

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.ui.chat.common.drawable.LetterDrawable
import ru.zalvitia.smartstaff.ui.chat.common.util.BitmapUtils
import ru.zalvitia.smartstaff.ui.chat.common.util.GroupUtils
import ru.zalvitia.smartstaff.ui.chat.common.util.P2pUtils
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import ru.zalvitia.smartstaff.utils.selectImageLoader

object ToolbarDelegate {

    fun showPreview(
        isGroup: Boolean,
        model: ToolbarPreviewPresentationModel,
        toolbarBinding: ToolbarLayoutBinding,
    ) {
        val context = toolbarBinding.root.context
        // The mute icon is always hidden in the preview. update() sets it from isMute.
        toolbarBinding.muteImageView.gone()
        val avatarImageView = toolbarBinding.avatarImageView

        if (isGroup) {
            val fn = model.topicFn

            val placeholderDrawable = LetterDrawable(
                context = context,
                title = fn,
            )

            // avatarData is decoded from base64. When it is null, the request gets null data.
            val avatarMinithumbBitmap = model.avatarData?.let {
                BitmapUtils.createBitmapFromBase64(it)
            }
            val avatarMinithumbDrawable = avatarMinithumbBitmap?.let {
                BitmapDrawable(context.resources, it)
            }

            // The preview loads an avatar only into an empty image view, so it never replaces an
            // avatar already shown.
            if (avatarImageView.drawable == null) {
                fun createImageRequest(): ImageRequest {
                    return ImageRequest.Builder(avatarImageView.context)
                        .data(avatarMinithumbDrawable)
                        .target(avatarImageView)
                        .apply {
                            b()
                            g(placeholderDrawable)
                            I = placeholderDrawable
                            H = 0
                        }
                        .build()
                }

                val imageLoader = selectImageLoader()
                imageLoader.enqueue(createImageRequest())
            }
        } else {
            val placeholderResId =
                DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(model.topicFn)

            if (avatarImageView.drawable == null) {
                fun createImageRequest(): ImageRequest {
                    return ImageRequest.Builder(avatarImageView.context)
                        .data(model.avatarUrl)
                        .target(avatarImageView)
                        .apply {
                            b()
                            e(placeholderResId)
                            f(placeholderResId)
                            c(placeholderResId)
                        }
                        .build()
                }

                val imageLoader = selectImageLoader()
                imageLoader.enqueue(createImageRequest())
            }

            toolbarBinding.subtitleTextView.text = P2pUtils.getPresenceString(
                context = context,
                isOnline = model.isOnline,
                seen = model.seen,
            )
        }

        toolbarBinding.titleTextView.text = model.topicFn
        // The online indicator is shown only for one-to-one topics. Groups always hide it.
        val visibility = if (model.isOnline && !isGroup) View.VISIBLE else View.GONE
        toolbarBinding.onlineImageView.visibility = visibility
    }

    fun update(
        isGroup: Boolean,
        toolbarBinding: ToolbarLayoutBinding,
        prevModel: ToolbarPresentationModel?,
        model: ToolbarPresentationModel,
    ) {
        val context = toolbarBinding.root.context
        // The menu must contain overflowItem. Otherwise findItem returns null and this line
        // throws.
        toolbarBinding.toolbar.menu.findItem(R.id.overflowItem).let {
            it.isEnabled = true
        }

        val avatarImageView = toolbarBinding.avatarImageView

        if (isGroup) {
            val avatarMinithumbBitmap = model.avatarBitmap

            if (avatarMinithumbBitmap != null) {
                // The bitmap is reset only when avatarData differs from the previous model. With
                // no previous model, a null avatarData counts as unchanged.
                if (prevModel?.avatarData != model.avatarData) {
                    avatarImageView.setImageBitmap(model.avatarBitmap)
                }
            } else {
                // The letter placeholder is built from fn, so it is recreated only when the name
                // changes.
                if (prevModel?.fn != model.fn) {

                    val placeholderDrawable = LetterDrawable(
                        context = context,
                        title = model.fn,
                    )
                    avatarImageView.setImageDrawable(placeholderDrawable)
                }
            }
        } else {
            // The avatar is reloaded only on the first bind or when the URL changes. This avoids
            // re-enqueuing a request on every update.
            if (prevModel == null || prevModel.avatarUrl != model.avatarUrl) {
                val placeholderResId =
                    DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(model.fn)

                fun createImageRequest(): ImageRequest {
                    return ImageRequest.Builder(avatarImageView.context)
                        .data(model.avatarUrl)
                        .target(avatarImageView)
                        .apply {
                            b()
                            e(placeholderResId)
                            f(placeholderResId)
                            c(placeholderResId)
                        }
                        .build()
                }

                val imageLoader = selectImageLoader()

                imageLoader.enqueue(createImageRequest())
            }
        }

        toolbarBinding.muteImageView.visibility = if (model.isMute) View.VISIBLE else View.GONE

        val visibility = if (model.isOnline && !isGroup) View.VISIBLE else View.GONE
        toolbarBinding.onlineImageView.visibility = visibility
        toolbarBinding.titleTextView.text = model.fn
        // While disconnected, both kinds of topic show the waiting-for-network text. Otherwise
        // groups show subscriber totals and one-to-one topics show presence.
        toolbarBinding.subtitleTextView.text = if (model.isConnected) {
            if (isGroup) {
                GroupUtils.getSubsTotalAndOnlineCount(context, model.subscribersCount, model.subscribersOnlineCount)
            } else {
                P2pUtils.getPresenceString(context, model.isOnline, model.seen)
            }
        } else {
            context.getString(R.string.chat_waiting_for_network)
        }
    }

}
