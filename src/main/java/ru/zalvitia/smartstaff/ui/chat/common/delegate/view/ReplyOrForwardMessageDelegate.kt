/*
 * Binds an optional reply-or-forward model to an image-preview layout. A null model hides the
 * root. Otherwise the preview and main image are shown only when present, and the title and
 * subtitle text are resolved against the view's context.
 */
package ru.zalvitia.smartstaff.ui.chat.common.delegate.view

import androidx.core.view.isVisible
import app.binding.ImagePreviewBinding
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.resource_holders.setImage
import ru.zalvitia.smartstaff.ui.chat.common.model.ReplyOrForwardPresentationModel

object ReplyOrForwardMessageDelegate {

    /**
     * This field lives in a singleton, so it is shared by every binding passed to `show`;
     * alternating two bindings with different previews makes each call reload.
     */
    private var currentPreview: ImageHolder? = null

    fun show(binding: ImagePreviewBinding, data: ReplyOrForwardPresentationModel?) {
        val context = binding.root.context
        // With null data only the root is hidden, and the child views keep whatever they last
        // showed.
        binding.root.isVisible = data != null
        if (data != null) {
            binding.previewImageView.isVisible = data.preview != null
            // Reload the preview only when nothing is shown yet or it has changed
            if (binding.previewImageView.drawable == null ||
                currentPreview?.id != data.preview?.id
            ) {
                // The id is recorded only when the preview is visible, so a null preview leaves
                // the previous id cached.
                if (binding.previewImageView.isVisible) {
                    binding.previewImageView.setImage(
                        data.preview,
                        error = data.previewPlaceholder
                    )
                    currentPreview = data.preview
                }
            }
            // Unlike the preview, the main image is set again on every call, with no id check.
            binding.imageView.isVisible = data.image != null
            if (binding.imageView.isVisible) {
                binding.imageView.setImage(data.image, error = data.imagePlaceholder)
            }
            binding.titleText.text = data.title.resolve(context)
            binding.subtitleText.text = data.subtitle.resolve(context)
        }
    }
}
