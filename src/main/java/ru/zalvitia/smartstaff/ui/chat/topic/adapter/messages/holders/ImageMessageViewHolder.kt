package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders

import kotlinx.coroutines.flow.StateFlow
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import ru.zalvitia.smartstaff.databinding.ImageMessageLayoutBinding
import coil.load
import kotlinx.coroutines.CoroutineScope
import logging.LogTag
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx()
import ru.zalvitia.smartstaff.core.utils.extensions.setMargins
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.interactors.chat.models.FileStateEntity
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.ImageMessagePresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.ImageMessagePresentationModel.ImageMessageChangePayload
import ru.zalvitia.smartstaff.utils.chatImageLoader
import androidx.recyclerview.selection.SelectionTracker
import kotlin.math.roundToInt

class ImageMessageViewHolder(
    view: View,
    override val isGroupTopic: Boolean,
    override val selectionTracker: SelectionTracker<Long>,
    override val onAvatarClick: (String, View) -> Unit,
    override val onMessageClick: (Int, View) -> Unit,
    override val onContentClick: (TopicView.ContentMessageType) -> Unit,
    override val isInSelectionModeFlow: StateFlow<Boolean>,
    override val viewLifecycleScope: CoroutineScope,
    override val onCancelSendingClick: (Int) -> Unit
) : BaseMessageViewHolder<ImageMessagePresentationModel, ImageMessageChangePayload>(view) {

    private val imageMessageLayout = ImageMessageLayoutBinding.bind(
        view.findViewById(R.id.chat_image_message_layout)
    )

    init {
        imageMessageLayout.chatImageView.setClickListenerWithFeedback {
            // A click does nothing until the message has a URL. The decoded preview is sent along
            // with it.
            model!!.imageUrl?.let { imageUrl ->
                onContentClick(
                    TopicView.ContentMessageType.Image(
                        imageUrl = imageUrl,
                        previewBitmap = model?.getPreviewBitmap()
                    )
                )
            }
        }
    }

    override fun isMessageChangePayload(payload: Any): Boolean {
        return payload is ImageMessageChangePayload
    }

    override fun onBind(model: ImageMessagePresentationModel, payloads: List<Any>) {
        super.onBind(model, payloads)
        // Padding is cleared so the image fills the bubble to its edges.
        messageContentView.setPadding(0, 0, 0, 0)
        imageMessageLayout.timeOrStatusCardView.setMargins(
            right = (if (model.isMine) 13 else 8).dpToPx(),
            bottom = 6.dpToPx()
        )
        // Size is recomputed on every bind because a recycled holder keeps the previous message's
        // layout params.
        updateImageSize(model)
    }

    override fun processChange(model: ImageMessagePresentationModel, change: ImageMessageChangePayload) {
        super.processChange(model, change)
        if (change.shouldUpdateImageLayout) {
            updateImageLayout(model)
        }
        // Paddings are refreshed on every change, not only when the image layout flag is set.
        updateBubblePaddings(model)
    }

    override fun updateAll(model: ImageMessagePresentationModel) {
        super.updateAll(model)
        updateImageLayout(model)
        updateBubblePaddings(model)
        updateImage(model)
    }

    override fun updateTimeOrError(model: ImageMessagePresentationModel) {
        super.updateTimeOrError(model)
        timeOrErrorTextView.setTextColor(
            context.getColor(if (model.status.isError()) R.color.statusColorTextError else R.color.textColorWhite)
        )
        imageMessageLayout.timeOrStatusCardView.setCardBackgroundColor(
            context.getColor(if (model.status.isError()) R.color.contrastColorRed20 else R.color.systemOverlay)
        )
    }

    override fun updateStatus(model: ImageMessagePresentationModel) {
        super.updateStatus(model)
        statusImageView.imageTintList = ColorStateList.valueOf(
            context.getColor(if (model.status.isError()) R.color.statusColorTextError else R.color.iconColorWhite)
        )
    }

    // The preview is stored as Base64 text encoded in UTF-8 bytes.
    private fun ImageMessagePresentationModel.getPreviewBitmap(): Bitmap? {
        return image.preview?.let { bytes ->
            val base64String = String(bytes)
            try {
                // An empty string returns null without calling the decoder. BitmapFactory returns
                // null for bytes that aren't an image.
                if (base64String.isNotEmpty()) {
                    val byteArray = Base64.decode(base64String, Base64.DEFAULT)
                    BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                } else {
                    null
                }
            } catch (e: IllegalArgumentException) {
                logError(LogTag, e)
                null
            }
        }
    }

    private fun updateBubblePaddings(model: ImageMessagePresentationModel) {
        // Top padding is added only when a reply or forward child is visible, so a bare image has
        // no gap above it.
        val hasReplayOrForward = (replayOrForwardLayout as ViewGroup).children.any { it.isVisible }
        replayOrForwardLayout.updatePadding(
            left = (if (model.isMine) 10 else 15).dpToPx(),
            top = if (hasReplayOrForward) 6.dpToPx() else 0.dpToPx(),
            right = (if (model.isMine) 13 else 8).dpToPx()
        )
    }

    private fun updateImage(model: ImageMessagePresentationModel) {
        // When a preview exists, only it is loaded here, not the URL. A preview that fails to
        // decode becomes null and shows the broken-image drawable.
        if (model.image.preview == null) {
            imageMessageLayout.chatImageView.load(model.imageUrl, chatImageLoader)
        } else {
            imageMessageLayout.chatImageView.load(model.getPreviewBitmap(), chatImageLoader) {
                error(R.drawable.ic_broken_image)
            }
        }
    }

    private fun updateImageLayout(model: ImageMessagePresentationModel) {
        when (model.image.state) {
            is FileStateEntity.ReadyToUpload -> {
                imageMessageLayout.uploadLayout.isVisible = true
                imageMessageLayout.actionImageView.isVisible = true
                imageMessageLayout.progressBar.apply {
                    isVisible = true
                    // Before upload starts there is no progress value, so the bar is indeterminate
                    // and the action cancels sending by seq.
                    isIndeterminate = true
                }
                imageMessageLayout.uploadLayout.setClickListenerWithFeedback {
                    onCancelSendingClick(model.seq)
                }
                imageMessageLayout.actionImageView.setImageResource(R.drawable.ic_24_close_small)
            }
            is FileStateEntity.Uploading -> {
                imageMessageLayout.uploadLayout.isVisible = true
                imageMessageLayout.actionImageView.isVisible = true
                imageMessageLayout.progressBar.apply {
                    isVisible = true
                }
                imageMessageLayout.uploadLayout.setClickListenerWithFeedback {
                    (model.image.state as FileStateEntity.Uploading).cancel()
                }
                imageMessageLayout.actionImageView.setImageResource(R.drawable.ic_24_close_small)
                imageMessageLayout.progressBar.setProgressCompat((model.image.state as FileStateEntity.Uploading).progress, true)
            }
            is FileStateEntity.UploadingError -> {
                imageMessageLayout.uploadLayout.isVisible = true
                imageMessageLayout.actionImageView.isVisible = true
                // After a failed upload the bar is hidden and the action retries the upload.
                imageMessageLayout.progressBar.isVisible = false
                imageMessageLayout.actionImageView.setImageResource(R.drawable.ic_24_refresh)
                imageMessageLayout.uploadLayout.setClickListenerWithFeedback {
                    (model.image.state as FileStateEntity.UploadingError).retry()
                }
            }
            else -> {
                // All other states hide the whole upload overlay.
                imageMessageLayout.uploadLayout.isVisible = false
            }
        }
    }

    private fun updateImageSize(model: ImageMessagePresentationModel) {
        imageMessageLayout.replayOrForwardLayout.root.run {
            // The reply/forward block is measured with no constraints to get its natural width, so
            // the image is never narrower than the quoted content above it.
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            measuredWidth.toFloat()
        }.let { replayOrForwardWidth ->
            val minWidth = replayOrForwardWidth.coerceAtLeast(IMAGE_MIN_WIDTH)
            // Both bounds are raised to the reply width, so min ≤ max always holds and coerceIn
            // never sees an empty range. A reply wider than 249dp fixes the image width to it.
            val maxWidth = replayOrForwardWidth.coerceAtLeast(IMAGE_MAX_WIDTH)
            imageMessageLayout.chatImageView.updateSize(
                model = model,
                widthRangePx = minWidth..maxWidth,
                heightRangePx = IMAGE_MIN_HEIGHT..IMAGE_MAX_HEIGHT
            )
        }
    }

    // Fits the image into the given ranges while keeping its aspect ratio where possible.
    private fun ImageView.updateSize(
        model: ImageMessagePresentationModel,
        widthRangePx: ClosedFloatingPointRange<Float>,
        heightRangePx: ClosedFloatingPointRange<Float>
    ) {
        // Height is floored at 1 so a zero height can't divide by zero. A zero width gives ratio
        // 0, so the width falls to the range minimum.
        val aspectRatio = model.image.width / model.image.height.coerceAtLeast(1f)
        // Portrait images (ratio < 1) are sized from the maximum height, others from the maximum
        // width. For 400×800, ratio 0.5 gives width 0.5 × 350dp = 175dp and height 350dp.
        val width = if (aspectRatio < 1f) heightRangePx.endInclusive * aspectRatio else widthRangePx.endInclusive
        val widthRounded = width.coerceIn(widthRangePx).roundToInt()
        // For 1000×500, ratio 2 gives width 249dp and height 249dp / 2 = 124.5dp. Clamping breaks
        // the ratio for extremes: at ratio 10 the height of 24.9dp is raised to 120dp.
        val height = if (aspectRatio < 1f) heightRangePx.endInclusive else widthRangePx.endInclusive / aspectRatio
        val heightRounded = height.coerceIn(heightRangePx).roundToInt()

        (layoutParams as ViewGroup.LayoutParams).apply {
            this.width = widthRounded
            this.height = heightRounded
        }.also { layoutParams = it }
    }

    companion object {

        private val IMAGE_MIN_WIDTH = 125f.dpToPx()
        private val IMAGE_MAX_WIDTH = 249f.dpToPx()

        private val IMAGE_MIN_HEIGHT = 120f.dpToPx()
        private val IMAGE_MAX_HEIGHT = 350f.dpToPx()
    }
}
