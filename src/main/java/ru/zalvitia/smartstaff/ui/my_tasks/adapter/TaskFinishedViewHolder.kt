/*
 * Renders a finished task row: a tinted image, highlighted title, author name and task number, a
 * status chip with a model-provided background color, and a click action. Every bind sets all
 * fields, with no partial payload path. The image and its placeholder are each a pair of a source
 * and an optional tint color. The placeholder's tint applies while loading and on error, and the
 * image's tint applies on success.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.adapter

import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.imageview.ShapeableImageView
import ru.zalvitia.smartstaff.databinding.TaskFinishedBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.itemdecoration.NextViewTypeProvider
import ru.zalvitia.smartstaff.core.utils.TextHighlighter
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.resource_holders.resolveColor
import ru.zalvitia.smartstaff.resource_holders.setImage
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.TaskFinishedPresentationModel
import util.UiUtils
import android.view.View

internal class TaskFinishedViewHolder(
    view: View,
): RecyclerView.ViewHolder(view), NextViewTypeProvider {

    // Looks up the item's child views; a missing one fails with its resource name.
    private val binding = run {
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The arrow view is only checked for presence and is not kept.
        if (UiUtils.findChildViewById(R.id.arrow_image_view, view) as ImageView? == null) {
            missingView(R.id.arrow_image_view)
        }
        val imageView = UiUtils.findChildViewById(R.id.image_view, view) as ShapeableImageView?
            ?: missingView(R.id.image_view)
        val nameTextView = UiUtils.findChildViewById(R.id.name_text_view, view) as TextView?
            ?: missingView(R.id.name_text_view)
        val statusChip = UiUtils.findChildViewById(R.id.status_chip, view) as Chip?
            ?: missingView(R.id.status_chip)
        val taskNumberTextView = UiUtils.findChildViewById(R.id.task_number_text_view, view) as TextView?
            ?: missingView(R.id.task_number_text_view)
        val titleTextView = UiUtils.findChildViewById(R.id.title_text_view, view) as TextView?
            ?: missingView(R.id.title_text_view)

        TaskFinishedBinding(
            view as ConstraintLayout,
            imageView,
            nameTextView,
            statusChip,
            taskNumberTextView,
            titleTextView,
        )
    }

    /**
     * Must stay below binding, because it reads binding.root while the properties initialize in
     * order.
     */
    private val highlighter = TextHighlighter(binding.root.context)

    private var model: TaskFinishedPresentationModel? = null

    override var nextViewType: Int? = null
        private set

    fun bind(model: TaskFinishedPresentationModel, nextViewType: Int?) {
        this.model = model
        this.nextViewType = nextViewType

        with(binding) {
            // Used for both the start and error callbacks. A null tint color clears any tint left
            // from the previous bind of this recycled holder.
            val onStartOrError = {
                imageView.imageTintList = model
                    .imagePlaceholder.second
                    ?.let { imagePlaceholder ->
                        ColorStateList.valueOf(
                            imagePlaceholder.resolveColor(root.context)
                        )
                    }
            }
            // Switches to the loaded image's own tint, or clears the tint when its color is null.
            val onSuccess = {
                imageView.imageTintList = model.image.second
                    ?.let { image ->
                        ColorStateList.valueOf(image.resolveColor(root.context))
                    }
            }

            // Loads the image's source with the placeholder's source as the error fallback, tying
            // the tint callbacks to load progress.
            imageView.setImage(
                holder = model.image.first,
                error = model.imagePlaceholder.first,
                onStart = onStartOrError,
                onSuccess = onSuccess,
                onError = onStartOrError,
            )

            titleTextView.text = highlighter.highlight(
                model.title.resolve(root.context),
                model.query,
            )

            nameTextView.text = highlighter.highlight(
                model.authorName.resolve(root.context),
                model.query,
            )

            taskNumberTextView.text = highlighter.highlight(
                model.taskNumber.resolve(root.context),
                model.query,
            )

            // The chip's text and background color are both set on every bind, so no color carries
            // over from a recycled row.
            statusChip.apply {
                text = highlighter.highlight(
                    model.status.resolve(root.context),
                    model.query,
                )

                chipBackgroundColor = ColorStateList.valueOf(
                    model.statusColor.resolveColor(root.context)
                )
            }

            // Replaced on every bind, so clicks always run the current model's action.
            root.setClickListenerWithFeedback {
                model.action.invoke()
            }
        }
    }

}
