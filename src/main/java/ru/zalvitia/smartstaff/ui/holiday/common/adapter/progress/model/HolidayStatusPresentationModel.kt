/*
 * Maps a holiday status, and for prepared holidays also the task status, to display resources. The
 * enum stores only resource ids. The title and icon are produced when statusTitle or statusIcon is
 * read.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.Util

/** How a holiday's status is shown: title, icon and icon tint. */
enum class HolidayStatusPresentationModel(
    @StringRes private val titleRes: Int,
    @DrawableRes private val iconRes: Int,
    @ColorRes val statusIconTint: Int?,
) {
    /**
     * PREPARED and TO_BE_APPROVED share the same icon and tint and differ only in their title.
     */
    PREPARED(R.string.holiday_status_prepared, R.drawable.ic_circle, R.color.statusColorTextNotify),
    TO_BE_APPROVED(R.string.holiday_status_to_be_approved, R.drawable.ic_circle, R.color.statusColorTextNotify),
    APPROVED(R.string.holiday_status_approved, R.drawable.ic_done_active, R.color.statusColorTextSuccess),
    /**
     * DECLINED and CANCELED also share icon and tint and differ only in their title.
     */
    DECLINED(R.string.holiday_status_declined, R.drawable.ic_close, R.color.statusColorTextError),
    CANCELED(R.string.holiday_status_canceled, R.drawable.ic_close, R.color.statusColorTextError);

    /**
     * A getter, so Util.getString runs on every read.
     */
    val statusTitle: String get() = Util.getString(titleRes)

    /**
     * Declared nullable but never null here; a new Resource wrapper is built on each read.
     */
    val statusIcon: ImageHolder? get() = ImageHolder.Resource(iconRes)

    /**
     * For example, PREPARED with a COMPLETED task gives TO_BE_APPROVED. PREPARED with a STARTED
     * task or a null task status stays PREPARED.
     */
    companion object {
        // An exhaustive when with no else, so a new HolidayStatusEntity value will not compile
        // until it is mapped. This overload never returns TO_BE_APPROVED.
        fun from(status: HolidayStatusEntity): HolidayStatusPresentationModel = when (status) {
            HolidayStatusEntity.PREPARED -> PREPARED
            HolidayStatusEntity.APPROVED -> APPROVED
            HolidayStatusEntity.DECLINED -> DECLINED
            HolidayStatusEntity.CANCELED -> CANCELED
        }

        /** A prepared holiday of a completed task waits for approval. */
        fun from(status: HolidayStatusEntity, taskStatus: HolidayTaskStatusEntity?): HolidayStatusPresentationModel =
            if (status == HolidayStatusEntity.PREPARED && taskStatus == HolidayTaskStatusEntity.COMPLETED) TO_BE_APPROVED
            else from(status)
    }
}
