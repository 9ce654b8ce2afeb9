/*
 * Binds one progress stage row. The comment block toggles in place between two lines and unlimited
 * lines. Each toggle is reported to the optional onCommentCollapseListener.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.holder

import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemHolidayPlanTaskBinding
import ru.zalvitia.smartstaff.resource_holders.toDrawable
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressStageItemPresentationModel

/**
 * A progress stage: icon, title, subtitle and the stage's comment, which expands on tap. The line
 * down to the next row is drawn only when another row follows.
 */
class TaskViewHolder(
    view: View,
    private val onCommentCollapseListener: ((commentAvailable: Boolean) -> Unit)?,
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemHolidayPlanTaskBinding.bind(view)

    fun bind(item: ProgressStageItemPresentationModel, nextViewType: Int?) = with(binding) {
        val context = root.context
        iconImageView.setImageDrawable(item.icon.toDrawable(context))
        iconImageView.imageTintList = ColorStateList.valueOf(context.getColor(item.iconTint))
        titleTextView.text = item.title
        subtitleTextView.text = item.subtitle
        subtitleTextView.isVisible = item.subtitle.isNotEmpty()
        // nextViewType is null for the last row, so the connector line ends there.
        lineView.isVisible = nextViewType != null
        val comment = item.comment
        commentLayout.isVisible = comment != null
        if (comment != null) {
            commentAuthorTextView.text = comment.authorName
            commentTextView.text = comment.text
            // Reset to two lines on every bind, so a recycled holder never keeps another item's
            // expanded state.
            commentTextView.maxLines = 2
            commentLayout.setOnClickListener {
                // maxLines is the only record of expansion, and 2 means collapsed. A tap on a
                // collapsed comment expands it and passes true; a tap on an expanded one collapses
                // it and passes false.
                val collapsed = commentTextView.maxLines == 2
                commentTextView.maxLines = if (collapsed) Int.MAX_VALUE else 2
                onCommentCollapseListener?.invoke(collapsed)
            }
        }
    }
}
