/*
 * Holds a holiday request's details for the task screen, built from either a local database row or
 * a network model through the two companion from factories. Display values are computed on every
 * read rather than stored: default avatar drawable ids come from the people's full names, dates
 * are reformatted for display, and a processing flag is derived from the status.
 */
package ru.zalvitia.smartstaff.ui.task_detail.model

import app.localdb.HolidayForApprovingDetailDbModel
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.data.api.model.holiday.other.HolidayNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule.HolidayModel
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Every field has a default, so a factory can omit whatever its source lacks. The data-class
 * equals, hashCode and copy cover only these constructor fields, not the formatter below.
 */
data class TaskPresentationModel(
    var documentId: String = "",
    val number: String = "",
    val type: String = "",
    val status: String = "",
    val startDate: String = "",
    val endDate: String = "",
    val durationDays: Int = 0,
    val coordinatorId: String? = null,
    val coordinatorName: String? = null,
    val coordinatorPosition: String? = null,
    val coordinatorPhotoUrl: String? = null,
    val substitutionId: String? = null,
    val substitutionName: String? = null,
    val substitutionPosition: String? = null,
    val substitutionPhotoUrl: String? = null,
    val employeeId: String? = null,
    val employeeName: String? = null,
    val employeePosition: String? = null,
    val employeePhotoUrl: String? = null,
    val isRequestForMe: Boolean = false,
) {
    /**
     * Recomputed on each access. The name may be null and is passed to the delegate unchanged; the
     * two getters below work the same way for the employee and the substitute.
     */
    val coordinatorDefaultAvatarResId: Int
        get() = DefaultAvatarDelegate.getDefaultAvatarDrawableIdByFullName(coordinatorName, true)

    val employeeDefaultAvatarResId: Int
        get() = DefaultAvatarDelegate.getDefaultAvatarDrawableIdByFullName(employeeName, true)

    val substitutionDefaultAvatarResId: Int
        get() = DefaultAvatarDelegate.getDefaultAvatarDrawableIdByFullName(substitutionName, true)

    /**
     * Parses the raw stored string with parseDateTime and renders the result through formatter, so
     * endDate must be in a form parseDateTime accepts.
     */
    val formattedEndDate: String get() = formatter.format(parseDateTime(endDate))

    val formattedStartDate: String get() = formatter.format(parseDateTime(startDate))

    /**
     * The pattern gives a zero-padded day, month and four-digit year separated by dots, in the
     * device's default locale. One instance is created per model at construction and shared by
     * both date getters.
     */
    private val formatter = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    /**
     * True when status is contained in HOLIDAY_IN_PROCESS_FILTER.
     */
    val isTaskProcessing : Boolean get() = status in HolidayModel.HOLIDAY_IN_PROCESS_FILTER

    companion object {
        /**
         * Copies every constructor field one-to-one from the database row, so no field falls back
         * to its default.
         */
        fun from(holiday: HolidayForApprovingDetailDbModel) = TaskPresentationModel(
            documentId = holiday.documentId,
            number = holiday.number,
            type = holiday.type,
            status = holiday.status,
            startDate = holiday.startDate,
            endDate = holiday.endDate,
            durationDays = holiday.durationDays,
            coordinatorId = holiday.coordinatorId,
            coordinatorName = holiday.coordinatorName,
            coordinatorPosition = holiday.coordinatorPosition,
            coordinatorPhotoUrl = holiday.coordinatorPhotoUrl,
            substitutionId = holiday.substitutionId,
            substitutionName = holiday.substitutionName,
            substitutionPosition = holiday.substitutionPosition,
            substitutionPhotoUrl = holiday.substitutionPhotoUrl,
            employeeId = holiday.employeeId,
            employeeName = holiday.employeeName,
            employeePosition = holiday.employeePosition,
            employeePhotoUrl = holiday.employeePhotoUrl,
            isRequestForMe = holiday.isRequestForMe,
        )

        /**
         * Maps only what the network model carries: number stays empty, positions, photo URLs and
         * all employee fields stay null, and isRequestForMe stays false. A missing coordinator or
         * substitute leaves its id and name null through the safe calls.
         */
        fun from(holiday: HolidayNetworkModel) = TaskPresentationModel(
            documentId = holiday.document.id,
            type = holiday.type,
            status = holiday.document.status,
            startDate = holiday.dateStart,
            endDate = holiday.dateEnd,
            durationDays = holiday.daysCount,
            coordinatorId = holiday.coordinator?.id,
            coordinatorName = holiday.coordinator?.name,
            substitutionId = holiday.substitute?.id,
            substitutionName = holiday.substitute?.name,
        )
    }
}
