/*
 * Renders an active task card in the task list from a TaskActivePresentationModel: highlighted
 * title, subtitle and status, an image, an optional base-type icon and name, and a click action.
 * bind either runs every update step or, when RecyclerView passes partial-update payloads, only
 * the steps each Payload flags. Title, subtitle and status text go through TextHighlighter with
 * the model's query. Image styling is chosen by image type and cached in imageType, so rebinding
 * with the same type leaves shape, stroke and height alone. The holder also exposes the following
 * item's view type through NextViewTypeProvider.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import ru.zalvitia.smartstaff.databinding.TaskActiveBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.itemdecoration.NextViewTypeProvider
import ru.zalvitia.smartstaff.core.utils.TextHighlighter
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.setAnimatedClickListener
import ru.zalvitia.smartstaff.resource_holders.setImage
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.TaskActivePresentationModel
import util.UiUtils

internal class TaskActiveViewHolder(
    view: View,
): RecyclerView.ViewHolder(view), NextViewTypeProvider {

    /**
     * Starts as NONE, so the first URL or ASSET bind always applies styling; NONE itself never
     * touches the view, it only resets the cache.
     */
    private var imageType: ImageType = ImageType.NONE

    // Looks up the item's child views; a missing one fails with its resource name.
    private val binding = run {
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // barrier_2 is only checked for presence and is not kept.
        if (UiUtils.findChildViewById(R.id.barrier_2, view) as Barrier? == null) missingView(R.id.barrier_2)
        val baseTypeImageView = UiUtils.findChildViewById(R.id.base_type_image_view, view) as ImageView?
            ?: missingView(R.id.base_type_image_view)
        val baseTypeTextView = UiUtils.findChildViewById(R.id.base_type_text_view, view) as TextView?
            ?: missingView(R.id.base_type_text_view)
        val divider: View = UiUtils.findChildViewById(R.id.divider, view)
            ?: missingView(R.id.divider)
        val imageView = UiUtils.findChildViewById(R.id.image_view, view) as ShapeableImageView?
            ?: missingView(R.id.image_view)
        // The card root fills two slots of the binding constructor.
        val root = view as CardView
        val statusChip = UiUtils.findChildViewById(R.id.status_chip, view) as Chip?
            ?: missingView(R.id.status_chip)
        val subtitleTextView = UiUtils.findChildViewById(R.id.subtitle_text_view, view) as TextView?
            ?: missingView(R.id.subtitle_text_view)
        val titleTextView = UiUtils.findChildViewById(R.id.title_text_view, view) as TextView?
            ?: missingView(R.id.title_text_view)

        TaskActiveBinding(
            root,
            baseTypeImageView,
            baseTypeTextView,
            divider,
            imageView,
            root,
            statusChip,
            subtitleTextView,
            titleTextView,
        )
    }

    /**
     * Must stay below binding, since property initializers run in declaration order and this one
     * reads binding.root.
     */
    private val highlighter = TextHighlighter(binding.root.context)

    private var model: TaskActivePresentationModel? = null

    /**
     * Readable by anyone, but only bind changes it.
     */
    override var nextViewType: Int? = null
        private set

    /**
     * An empty payload list means a full rebind. Otherwise each payload that is a Payload is
     * applied in turn and other objects are skipped, e.g. [Payload(title), Payload(status)]
     * updates only the title, then the status. A step flagged by two payloads runs twice.
     */
    fun bind(model: TaskActivePresentationModel, nextViewType: Int?, payloads: List<Any>) {
        this.model = model
        this.nextViewType = nextViewType

        if (payloads.isEmpty()) {
            updateAll(model)
        } else {
            payloads.forEach { payload ->
                if (payload is TaskActivePresentationModel.Payload) {
                    processChange(model, payload)
                }
            }
        }
    }

    /**
     * Skips work when the type has not changed. The cache assumes nothing else alters the image
     * view's shape, stroke, scale type or height.
     */
    private fun applyImageSettings(newImageType: ImageType) {
        if (newImageType == imageType) return

        imageType = newImageType
        with(binding.imageView) {
            when (newImageType) {
                ImageType.URL -> {
                    // URL images get 12dp rounded corners, a 1dp stroke, center crop and an 80dp
                    // height.
                    shapeAppearanceModel = ShapeAppearanceModel()
                        .withCornerSize(12f.dpToPx())
                    strokeWidth = 1f.dpToPx()
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // Assigning layoutParams back, not just mutating them, makes the view request
                    // a new layout.
                    layoutParams = layoutParams.apply {
                        height = 80.dpToPx()
                    }
                }
                // ASSET images get a default unrounded shape, no stroke, top-start fitting and a
                // 72dp height.
                ImageType.ASSET -> {
                    shapeAppearanceModel = ShapeAppearanceModel()
                    strokeWidth = 0f
                    scaleType = ImageView.ScaleType.FIT_START
                    layoutParams = layoutParams.apply {
                        height = 72.dpToPx()
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Each flag is checked on its own in a fixed order, so any mix of fields can be refreshed
     * without touching the rest.
     */
    private fun processChange(
        model: TaskActivePresentationModel,
        payload: TaskActivePresentationModel.Payload,
    ) {
        if (payload.shouldUpdateTitle) updateTitle(model)
        if (payload.shouldUpdateSubtitle) updateSubtitle(model)
        if (payload.shouldUpdateStatus) updateStatus(model)
        if (payload.shouldUpdateImage) updateImage(model)
        if (payload.shouldUpdateBaseTypeIcon) updateBaseTypeIcon(model)
        if (payload.shouldUpdateBaseTypeName) updateBaseTypeName(model)
        if (payload.shouldUpdateAction) updateAction(model)
    }

    /**
     * Replaces the listener with one that captures this model, so a payload update without the
     * action flag keeps calling the earlier model's action.
     */
    private fun updateAction(model: TaskActivePresentationModel) {
        binding.root.setAnimatedClickListener(3.dpToPx()) {
            model.action.invoke()
        }
    }

    private fun updateAll(model: TaskActivePresentationModel) {
        updateTitle(model)
        updateSubtitle(model)
        updateStatus(model)
        updateImage(model)
        updateBaseTypeIcon(model)
        updateBaseTypeName(model)
        updateAction(model)
    }

    /**
     * Null hides the icon; otherwise the image is set inside the else branch before the view
     * becomes visible.
     */
    private fun updateBaseTypeIcon(model: TaskActivePresentationModel) {
        binding.baseTypeImageView.visibility =
            if (model.baseTypeIcon == null) View.GONE
            else {
                binding.baseTypeImageView.setImage(model.baseTypeIcon)
                View.VISIBLE
            }
    }

    /**
     * Null hides the label; otherwise the text is resolved against the card's context and the
     * label is shown.
     */
    private fun updateBaseTypeName(model: TaskActivePresentationModel) {
        binding.baseTypeTextView.visibility =
            if (model.baseTypeName == null) View.GONE
            else {
                binding.baseTypeTextView.text = model.baseTypeName.resolve(binding.root.context)
                View.VISIBLE
            }
    }

    /**
     * imagePlaceholder is passed as the error fallback for the main image, and the type-specific
     * styling is applied after loading starts.
     */
    private fun updateImage(model: TaskActivePresentationModel) {
        binding.imageView.setImage(
            holder = model.image,
            error = model.imagePlaceholder,
        )
        applyImageSettings(model.imageType)
    }

    /**
     * Resolves the status text with the card's context, then highlights matches of the model's
     * query.
     */
    private fun updateStatus(model: TaskActivePresentationModel) {
        binding.statusChip.text = highlighter.highlight(
            model.status.resolve(binding.root.context),
            model.query,
        )
    }

    private fun updateSubtitle(model: TaskActivePresentationModel) {
        binding.subtitleTextView.text = highlighter.highlight(
            model.subtitle.resolve(binding.root.context),
            model.query,
        )
    }

    private fun updateTitle(model: TaskActivePresentationModel) {
        binding.titleTextView.text = highlighter.highlight(
            model.title.resolve(binding.root.context),
            model.query,
        )
    }

    enum class ImageType {

        NONE,
        URL,
        ASSET,

    }

}
