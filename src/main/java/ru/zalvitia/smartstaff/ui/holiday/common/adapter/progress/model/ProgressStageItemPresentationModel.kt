/*
 * Turns holiday task progress stages into list items for a progress adapter. Each stage becomes
 * one model whose icon and tint come from its status, and an optional comment is turned into its
 * own presentation model. The list overload keeps the stage order and hands the comment only to
 * the item at index 0. Diffing matches items by id, and the id is copied from the stage title.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model

import androidx.annotation.ColorRes
import holiday.HolidayCommentEntity
import holiday.HolidayTaskProgressEntity
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskProgressStatusEntity
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.HolidayCommentPresentationModel

data class ProgressStageItemPresentationModel(
    val id: String,
    val title: String,
    val subtitle: String,
    val icon: ImageHolder,
    @ColorRes val iconTint: Int,
    val comment: HolidayCommentPresentationModel? = null,
) : ProgressItemPresentationModel() {

    /**
     * All stage items share the item_holiday_plan_task layout, so the adapter renders them with
     * the same view holder type.
     */
    override val viewType: Int = R.layout.item_holiday_plan_task

    /**
     * The id is the stage title, so two stages with equal titles count as the same item during
     * diffing. Any other DiffableItem subtype never matches.
     */
    override fun areItemsTheSame(item: DiffableItem): Boolean = when (item) {
        is ProgressStageItemPresentationModel -> id == item.id
        else -> false
    }

    companion object {
        /**
         * The subtitle is trimmed of surrounding whitespace. The comment is converted only when it
         * is non-null, so a stage without one keeps a null comment.
         */
        fun from(
            stage: HolidayTaskProgressEntity,
            comment: HolidayCommentEntity? = null,
        ) = ProgressStageItemPresentationModel(
            id = stage.title,
            title = stage.title,
            subtitle = stage.subTitle.trim(),
            icon = getIcon(stage.status),
            iconTint = getIconTint(stage.status),
            comment = comment?.let { HolidayCommentPresentationModel.from(it) },
        )

        // Only the first stage carries the comment
        fun from(
            progress: List<HolidayTaskProgressEntity>,
            comment: HolidayCommentEntity? = null,
        ) = progress.mapIndexed { index, stage -> from(stage, comment.takeIf { index == 0}) }

        /**
         * NOT_STARTED and STARTED share the circle icon, and CANCELLED and OVERDUE share the
         * cancel icon. The chosen drawable id is wrapped in ImageHolder.Resource. Because this is
         * an exhaustive `when` over the enum with no else branch, adding a status fails to compile
         * until it is mapped here.
         */
        private fun getIcon(status: HolidayTaskProgressStatusEntity) = when (status) {
            HolidayTaskProgressStatusEntity.NOT_STARTED -> R.drawable.ic_circle
            HolidayTaskProgressStatusEntity.STARTED -> R.drawable.ic_circle
            HolidayTaskProgressStatusEntity.COMPLETED -> R.drawable.ic_done_active
            HolidayTaskProgressStatusEntity.CANCELLED -> R.drawable.ic_24_cancel
            HolidayTaskProgressStatusEntity.OVERDUE -> R.drawable.ic_24_cancel
        }.let(ImageHolder::Resource)

        /**
         * The tint groups follow the icon groups: blue for not started or started, the success
         * fill for completed, and the notify fill for cancelled or overdue.
         */
        @ColorRes
        private fun getIconTint(status: HolidayTaskProgressStatusEntity) = when (status) {
            HolidayTaskProgressStatusEntity.NOT_STARTED -> R.color.contrastColorBlue40
            HolidayTaskProgressStatusEntity.STARTED -> R.color.contrastColorBlue40
            HolidayTaskProgressStatusEntity.COMPLETED -> R.color.statusColorFillSuccess
            HolidayTaskProgressStatusEntity.CANCELLED -> R.color.statusColorFillNotify
            HolidayTaskProgressStatusEntity.OVERDUE -> R.color.statusColorFillNotify
        }
    }

}
