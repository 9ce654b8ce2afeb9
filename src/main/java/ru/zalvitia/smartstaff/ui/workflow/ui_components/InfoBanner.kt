/*
 * Defines an informational banner component that never holds a value, and the view holder that
 * draws it. The component hands its fields to NewUiComponent with a fixed null value and the
 * info-banner view type. deepCopy rebuilds it with copy() and then sets iWorkflowContract. The
 * holder finds its two views once, at construction. Each bind() then cancels any pending image
 * load, chooses a resource drawable, a URL load or no image, and sets the title.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import ru.zalvitia.smartstaff.databinding.ItemUicomponentInfoBannerBinding

import coil.request.Disposable
import coil.request.ImageRequest

import androidx.core.content.ContextCompat

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings
import ru.zalvitia.smartstaff.utils.selectImageLoader

import androidx.viewbinding.ViewBindings

/**
 * The value is typed Nothing?, so only null can be stored, and the super call passes null directly
 * rather than the value.
 */
data class InfoBanner(
        override val value: Nothing?,
        override val id: String,
        override val appearance: UiComponentAppearance?,
        override val formatter: UiComponentFormatter?,
        override val nestedForm: WorkflowNestedForm?,
        override val title: String?,
        override val hint: String?,
        override val imageDrawable: Int?,
        override val imageUrl: String?,
        override val isRequired: Boolean,
        override val actions: List<WorkflowActionPresentationModel>?,
        override val isVisible: Boolean,
        override val isEnabled: Boolean,
        override val settings: UiComponentSettings?,
        override val version: Double?,
) : NewUiComponent<Nothing?>(null,
                   id,
                   appearance,
                   formatter,
                   title = title,
                   hint = hint,
                   imageDrawable = imageDrawable,
                   imageUrl = imageUrl,
                   isRequired = isRequired,
                   actions = actions,
                   isVisible = isVisible,
                   isEnabled = isEnabled,
                   VIEW_TYPE_INFO_BANNER,
                   nestedForm = nestedForm,
                   settings = settings,
                   version = version) {

    /**
     * Every argument except value replaces the matching field, so a caller must pass the current
     * values of any fields it wants to keep. formatter is not a parameter, so the copy keeps this
     * banner's formatter.
     */
    override fun deepCopy(value: Any?,
                          id: String,
                          appearance: UiComponentAppearance?,
                          nestedForm: WorkflowNestedForm?,
                          title: String?,
                          hint: String?,
                          imageDrawable: Int?,
                          imageUrl: String?,
                          isRequired: Boolean,
                          actions: List<WorkflowActionPresentationModel>?,
                          isVisible: Boolean,
                          isEnabled: Boolean,
                          settings: UiComponentSettings?,
                          version: Double?,
                          workflowContract: NewUiComponent.IWorkflowContract<Any>?): NewUiComponent<Nothing?> =
            // InfoBanner does not have a value, so do not assign it with the supplied value
            copy(value = null,
                 id = id,
                 appearance = appearance,
                 nestedForm = nestedForm,
                 title = title,
                 hint = hint,
                 imageDrawable = imageDrawable,
                 imageUrl = imageUrl,
                 isRequired = isRequired,
                 actions = actions,
                 isVisible = isVisible,
                 isEnabled = isEnabled,
                 settings = settings,
                 version = version)
                    .apply { this.iWorkflowContract = workflowContract }

    /**
     * Passes the info-banner layout id to the base holder. init then expects itemView to be a
     * RelativeLayout that contains imgBanner and tvTitle.
     */
    class InfoBannerUiComponentViewHolder(parent: ViewGroup) : NewUiComponent.NewUiComponentViewHolder<InfoBanner>(parent,
                                                                                                    R.layout.item_uicomponent_info_banner) {

        /**
         * Assigned once in init, so bind() reuses the found views without further lookups.
         */
        private val binding: ItemUicomponentInfoBannerBinding

        /**
         * Handle of the image load started by the last bind(), kept so the next bind() can cancel
         * it; it is null when that bind used a drawable or no image.
         */
        private var imageDisposable: Disposable? = null

        // Binds the item layout's views, failing with the id of the first missing one
        init {
            // missingId always names the view being looked up, so the exception reports imgBanner
            // when it is absent and tvTitle otherwise.
            var missingId = R.id.imgBanner
            val imgBanner = ViewBindings.findChildViewById<View>(itemView, R.id.imgBanner) as ImageView?
            var tvTitle: TextView? = null
            // tvTitle is only searched for when imgBanner exists. Otherwise it stays null, and the
            // check below reports imgBanner.
            if (imgBanner != null) {
                missingId = R.id.tvTitle
                tvTitle = ViewBindings.findChildViewById<View>(itemView, R.id.tvTitle) as TextView?
            }
            if (imgBanner == null || tvTitle == null) {
                throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
            }
            binding = ItemUicomponentInfoBannerBinding(itemView as RelativeLayout, imgBanner, tvTitle)
        }

        override fun bind(infoBanner: InfoBanner, isDividerVisible: Boolean) {
            // When both imageDrawable and imageUrl are null, the image view is cleared.
            binding.run {
                // Cancelling first matters because a load from an earlier bind could finish later
                // and overwrite this banner's image in the reused holder.
                imageDisposable?.dispose()
                imageDisposable = null
                // A drawable from resources takes priority over the image url
                if (infoBanner.imageDrawable != null) {
                    val drawable = ContextCompat.getDrawable(root.context, infoBanner.imageDrawable)
                    imgBanner.setImageDrawable(drawable)
                } else if (infoBanner.imageUrl != null) {
                    // The request targets imgBanner directly, so the loaded image is placed into
                    // it. The Disposable from enqueue is kept for cancelling on the next bind.
                    val imageLoader = selectImageLoader()
                    val request = ImageRequest.Builder(imgBanner.context)
                            .data(infoBanner.imageUrl)
                            .target(imgBanner)
                            .build()
                    imageDisposable = imageLoader.enqueue(request)
                } else {
                    // Clearing the image keeps a reused holder from still showing the previous
                    // banner's picture.
                    imgBanner.setImageDrawable(null)
                }

                // A null title leaves the text view empty.
                tvTitle.text = infoBanner.title
            }
        }
    }
}
