/*
 * Builds the row models for the holiday screens' data lists. Each row holds an icon, a title and a
 * subtitle with their own text styles and colours, up to two trailing button icons, and loading
 * and overlap flags. The companion keeps a few prebuilt style prototypes: a footnote title over a
 * body subtitle or the reverse, each with variants for a tinted icon, a round avatar, an arrow, or
 * edit and delete buttons. Each public factory copies one prototype and fills in the id, icon and
 * text from a domain entity, taking localised text from Util.getString and Util.getQuantityString
 * and dates from formatDateUtc. Rows are compared by id for identity and by full data-class
 * equality for content through the DiffableItem methods.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model

import confirmation.ConfirmationData
import holiday.DocumentEntity
import holiday.EmployeeEntity
import java.util.Date
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.core.utils.FileSizeFormatter
import ru.zalvitia.smartstaff.core.utils.formatDateUtc
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.planning.confirmation.model.HolidayConfirmationEntity
import ru.zalvitia.smartstaff.resource_holders.ColorSpec
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.HolidayStatusPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.Util

/**
 * Immutable row model whose constructor defaults equal the footnote-title style, so a bare
 * constructor call yields that look. Every constructor property takes part in the generated
 * equals, so changing any single one, such as flipping isLoading, makes the row count as changed
 * content.
 */
data class HolidayDataPresentationModel(
    val id: String = "",
    val icon: ImageHolder? = null,
    val iconPlaceholder: ImageHolder? = null,
    val isIconRound: Boolean = false,
    val iconTint: ColorSpec? = null,
    val title: String? = null,
    val titleTextAppearance: Int = R.style.TextAppearanceFootnote2,
    val titleTextColor: ColorSpec = ColorSpec.ResourceColor(R.color.textColorSecondary),
    val titleMaxLines: Int = 1,
    val subtitle: String? = null,
    val subtitleTextColor: ColorSpec = ColorSpec.ResourceColor(R.color.textColorMain),
    val subtitleTextAppearance: Int = R.style.TextAppearanceBody2,
    val firstButtonIcon: ImageHolder? = null,
    val firstButtonIconTint: ColorSpec? = null,
    val secondButtonIcon: ImageHolder? = null,
    val secondButtonIconTint: ColorSpec? = null,
    val isLoading: Boolean = false,
    val isOverlap: Boolean = false,
) : IHolidayDataItemPresentationModel {

    /**
     * The layout resource id doubles as the view type, so every instance of this class reports the
     * same type whatever its style.
     */
    override val viewType: Int = R.layout.item_holiday_data

    /**
     * Compares all constructor properties through data-class equality. An item of another type
     * casts to null, and since this is never null the result is false.
     */
    override fun areContentsTheSame(item: DiffableItem): Boolean = this == (item as? HolidayDataPresentationModel)

    /**
     * Identity rests on id alone, and an item of another type falls through the elvis to false.
     * For example, two rows from fromTaskNumber built without an explicit id both take the
     * localised request-number label as id, so they count as the same item.
     */
    override fun areItemsTheSame(item: DiffableItem): Boolean = (item as? HolidayDataPresentationModel)?.run {
        id == this@HolidayDataPresentationModel.id
    } ?: false

    companion object {
        // Base styles that the factory methods below copy and fill in
        private val footnoteTitlePrototype = HolidayDataPresentationModel(
            titleTextAppearance = R.style.TextAppearanceFootnote2,
            titleTextColor = ColorSpec.ResourceColor(R.color.textColorSecondary),
            subtitleTextColor = ColorSpec.ResourceColor(R.color.textColorMain),
            subtitleTextAppearance = R.style.TextAppearanceBody2
        )

        /**
         * Footnote style with the main icon tint. fromTaskStatus and fromHolidaysDates override
         * this tint, and fromHolidayStatus may override it with null.
         */
        private val footnoteTitleTintedIconPrototype = footnoteTitlePrototype.copy(
            iconTint = ColorSpec.ResourceColor(R.color.iconColorMain)
        )

        /**
         * Footnote style with a round icon, used for employee avatars in parseEmployee and
         * parseSubstitute.
         */
        private val footnoteTitleAvatarPrototype = footnoteTitlePrototype.copy(
            isIconRound = true
        )

        /**
         * Round avatar plus a trailing arrow in the second button slot; the first button slot
         * stays empty.
         */
        private val footnoteTitleAvatarArrowPrototype = footnoteTitlePrototype.copy(
            isIconRound = true,
            secondButtonIcon = ImageHolder.Resource(R.drawable.ic_arrow_right_rounded),
            secondButtonIconTint = ColorSpec.ResourceColor(R.color.iconColorMain)
        )

        /**
         * Mirror of the footnote prototype: the title uses the main body style and colour, and the
         * subtitle the secondary footnote style.
         */
        private val bodyTitlePrototype = HolidayDataPresentationModel(
            titleTextAppearance = R.style.TextAppearanceBody2,
            titleTextColor = ColorSpec.ResourceColor(R.color.textColorMain),
            subtitleTextColor = ColorSpec.ResourceColor(R.color.textColorSecondary),
            subtitleTextAppearance = R.style.TextAppearanceFootnote2
        )

        /**
         * Body style with the main icon tint, the base for the private datesFrom.
         */
        private val bodyTitleTintedIconPrototype = bodyTitlePrototype.copy(
            iconTint = ColorSpec.ResourceColor(R.color.iconColorMain)
        )

        /**
         * Round avatar with edit in the first button slot and delete in the second, the delete
         * icon tinted with the notify colour.
         */
        private val bodyTitleAvatarEditDeletePrototype = bodyTitlePrototype.copy(
            isIconRound = true,
            firstButtonIcon = ImageHolder.Resource(R.drawable.ic_edit_primary_color),
            firstButtonIconTint = ColorSpec.ResourceColor(R.color.iconColorPrimary),
            secondButtonIcon = ImageHolder.Resource(R.drawable.ic_delete_2),
            secondButtonIconTint = ColorSpec.ResourceColor(R.color.statusColorFillNotify)
        )

        /**
         * Body style with a trailing arrow and no icon tint, used for document rows.
         */
        private val bodyTitleArrowPrototype = bodyTitlePrototype.copy(
            secondButtonIcon = ImageHolder.Resource(R.drawable.ic_arrow_right_rounded),
            secondButtonIconTint = ColorSpec.ResourceColor(R.color.iconColorMain)
        )

        /**
         * These `when` blocks cover every enum value, so a new status will not compile until it is
         * mapped here. DECLINED, CANCELED and an OVERDUE task share the cancel icon and notify colour.
         */
        private fun getHolidayStatusIcon(status: HolidayStatusEntity) = when (status) {
            HolidayStatusEntity.PREPARED -> R.drawable.ic_24_clock
            HolidayStatusEntity.APPROVED -> R.drawable.ic_done_active
            HolidayStatusEntity.DECLINED -> R.drawable.ic_24_cancel
            HolidayStatusEntity.CANCELED -> R.drawable.ic_24_cancel
        }

        /**
         * Returns a colour resource id that pairs with the icon chosen for the same status above.
         */
        private fun getHolidayStatusIconTint(status: HolidayStatusEntity) = when (status) {
            HolidayStatusEntity.PREPARED -> R.color.iconColorMain
            HolidayStatusEntity.APPROVED -> R.color.statusColorFillSuccess
            HolidayStatusEntity.DECLINED -> R.color.statusColorFillNotify
            HolidayStatusEntity.CANCELED -> R.color.statusColorFillNotify
        }

        /**
         * NOT_STARTED is shown the same as STARTED, with the clock icon and main tint.
         */
        private fun getTaskStatusIcon(status: HolidayTaskStatusEntity) = when (status) {
            HolidayTaskStatusEntity.NOT_STARTED -> R.drawable.ic_24_clock
            HolidayTaskStatusEntity.STARTED -> R.drawable.ic_24_clock
            HolidayTaskStatusEntity.COMPLETED -> R.drawable.ic_done_active
            HolidayTaskStatusEntity.OVERDUE -> R.drawable.ic_24_cancel
            HolidayTaskStatusEntity.CANCELLED -> R.drawable.ic_24_cancel
        }

        /**
         * Returns a colour resource id. fromTaskStatus wraps it in ColorSpec.ResourceColor
         * together with the icon chosen for the same status.
         */
        private fun getTaskStatusIconTint(status: HolidayTaskStatusEntity) = when (status) {
            HolidayTaskStatusEntity.NOT_STARTED -> R.color.iconColorMain
            HolidayTaskStatusEntity.STARTED -> R.color.iconColorMain
            HolidayTaskStatusEntity.COMPLETED -> R.color.statusColorFillSuccess
            HolidayTaskStatusEntity.OVERDUE -> R.color.statusColorFillNotify
            HolidayTaskStatusEntity.CANCELLED -> R.color.statusColorFillNotify
        }

        /**
         * The id falls back to the localised title, so coordinator and HR rows built without ids
         * get different ids as long as their labels differ. The icon stays null when the employee
         * has no image URL, while the placeholder is always set, chosen from the employee's name.
         */
        private fun parseEmployee(
            title: String,
            employee: EmployeeEntity,
            id: String? = null
        ): HolidayDataPresentationModel {
            return footnoteTitleAvatarPrototype
                .copy(
                    id = id ?: title,
                    icon = employee.imageUrl?.let(ImageHolder::Url),
                    iconPlaceholder = ImageHolder.Resource(
                        DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(employee.name)
                    ),
                    title = title,
                    subtitle = employee.name
                )
        }

        /**
         * Avatar row titled with the coordinator label, its subtitle being the employee's name.
         */
        fun parseCoordinator(coordinator: EmployeeEntity, id: String? = null): HolidayDataPresentationModel {
            return parseEmployee(Util.getString(R.string.task_detail_coordinator), coordinator, id)
        }

        /**
         * Same layout as parseCoordinator but titled with the HR specialist label.
         */
        fun parseHRSpecialist(hrSpecialist: EmployeeEntity, id: String? = null): HolidayDataPresentationModel {
            return parseEmployee(Util.getString(R.string.holiday_notice_hr_specialist), hrSpecialist, id)
        }

        /**
         * The id is required here, with no fallback. The title may wrap to two lines, and the
         * subtitle is the size formatted by FileSizeFormatter.
         */
        fun documentFrom(id: String, model: DocumentEntity) =
            bodyTitleArrowPrototype.copy(
                id = id,
                icon = ImageHolder.Resource(R.drawable.ic_24_pdf),
                title = model.title,
                titleMaxLines = 2,
                subtitle = FileSizeFormatter.formatSize(model.size, false)
            )

        /**
         * The count is passed twice: once as the quantity that picks the plural form and once as
         * the format argument. With holidaysRest = 5, both arguments are 5. Because the id falls
         * back to this text, a change in the count also changes the row's identity.
         */
        fun restDaysFrom(model: HolidayConfirmationEntity, id: String? = null): HolidayDataPresentationModel {
            val restHoliday = Util.getQuantityString(R.plurals.number_days, model.holidaysRest, model.holidaysRest)

            return bodyTitlePrototype
                .copy(
                    id = id ?: restHoliday,
                    icon = ImageHolder.Resource(R.drawable.ic_holiday_active),
                    title = restHoliday
                )
        }

        /**
         * The ConfirmationData variant passes isClickable = true, so its row gets the trailing
         * arrow.
         */
        fun datesFrom(model: ConfirmationData, id: String? = null): HolidayDataPresentationModel =
            datesFrom(id, model.dateStart, model.dateEnd, model.days, true)

        /**
         * The HolidayConfirmationEntity variant passes false, so its row has no arrow.
         */
        fun datesFrom(model: HolidayConfirmationEntity, id: String? = null): HolidayDataPresentationModel =
            datesFrom(id, model.startDate, model.endDate, model.holidayDays, false)

        /**
         * Both the id fallback and the title are the localised request-number label, and the
         * subtitle carries the number itself.
         */
        fun fromTaskNumber(number: String, id: String? = null): HolidayDataPresentationModel {
            val requestNumber = Util.getString(R.string.holiday_plan_request_number)
            return footnoteTitleTintedIconPrototype
                .copy(
                    id = id ?: requestNumber,
                    icon = ImageHolder.Resource(R.drawable.ic_24_number),
                    title = requestNumber,
                    subtitle = number
                )
        }

        /**
         * Replaces the prototype's main tint with the tint picked for the task status. The title
         * is fixed, and the caller supplies the subtitle text.
         */
        fun fromTaskStatus(
            subtitle: String,
            status: HolidayTaskStatusEntity,
            id: String? = null
        ): HolidayDataPresentationModel {
            val holidayPlanStatus = Util.getString(R.string.holiday_plan_status)
            return footnoteTitleTintedIconPrototype
                .copy(
                    id = id ?: holidayPlanStatus,
                    icon = ImageHolder.Resource(getTaskStatusIcon(status)),
                    iconTint = ColorSpec.ResourceColor(getTaskStatusIconTint(status)),
                    title = holidayPlanStatus,
                    subtitle = subtitle
                )
        }

        /**
         * Icon and tint come straight from the status model. A null statusIconTint sets iconTint
         * to null, because copy writes the argument explicitly, which drops the prototype's main
         * tint.
         */
        fun fromHolidayStatus(
            subtitle: String,
            status: HolidayStatusPresentationModel,
            id: String? = null
        ): HolidayDataPresentationModel {
            val holidayPlanStatus = Util.getString(R.string.holiday_plan_status)
            return footnoteTitleTintedIconPrototype
                .copy(
                    id = id ?: holidayPlanStatus,
                    icon = status.statusIcon,
                    iconTint = status.statusIconTint?.let { ColorSpec.ResourceColor(it) },
                    title = holidayPlanStatus,
                    subtitle = subtitle
                )
        }

        /**
         * Both dates are formatted in UTC and joined as "start - end", and the icon is tinted
         * grey3. Two such rows built without ids would share the localised title as their id.
         */
        fun fromHolidaysDates(
            dateStart: Date,
            dateEnd: Date,
            id: String? = null
        ): HolidayDataPresentationModel {
            val holidaysDates = Util.getString(R.string.holiday_dates)
            val formattedStartDate = dateStart.formatDateUtc()
            val formattedEndDate = dateEnd.formatDateUtc()
            return footnoteTitleTintedIconPrototype
                .copy(
                    id = id ?: holidaysDates,
                    icon = ImageHolder.Resource(R.drawable.ic_calendar2),
                    iconTint = ColorSpec.ResourceColor(R.color.grey3),
                    title = holidaysDates,
                    subtitle = "$formattedStartDate - $formattedEndDate"
                )
        }

        /**
         * The period comes from the common_period template filled with the two UTC-formatted
         * dates, and the day count from the number_days plural. The id falls back to the period
         * text. When isClickable is false, secondButtonIcon is null, while the arrow tint is set
         * in both cases.
         */
        private fun datesFrom(
            id: String?,
            startDate: Date,
            endDate: Date,
            holidayDays: Int,
            isClickable: Boolean = false
        ): HolidayDataPresentationModel {
            val period = Util.getString(R.string.common_period, startDate.formatDateUtc(), endDate.formatDateUtc())
            val days = Util.getQuantityString(R.plurals.number_days, holidayDays, holidayDays)

            return bodyTitleTintedIconPrototype
                .copy(
                    id = id ?: period,
                    icon = ImageHolder.Resource(R.drawable.ic_calendar2),
                    title = period,
                    subtitle = days,
                    secondButtonIcon = if (isClickable) ImageHolder.Resource(R.drawable.ic_arrow_right_rounded) else null,
                    secondButtonIconTint = ColorSpec.ResourceColor(R.color.iconColorMain)
                )
        }

        /**
         * Placeholder row for picking a substitute: a round person icon with an arrow. The title
         * may stay null, and the default id is the literal empty-substitute.
         */
        fun getEmptySubstitute(
            title: String? = null,
            id: String? = null
        ): HolidayDataPresentationModel {
            val substitute = Util.getString(R.string.select_employee)
            return footnoteTitleAvatarArrowPrototype
                .copy(
                    id = id ?: "empty-substitute",
                    icon = ImageHolder.Resource(R.drawable.ic_chat_person),
                    title = title,
                    subtitle = substitute
                )
        }

        /**
         * Uses the plain footnote prototype, so the icon is not round and there is no arrow. The
         * title falls back to the substitute label. Its default id equals that of
         * getEmptySubstitute and of the null branch of parseSubstitute, so areItemsTheSame treats
         * these rows as one item and a swap between them counts only as a content change.
         */
        fun getNotChosenSubstitute(
            title: String? = null,
            id: String? = null
        ): HolidayDataPresentationModel {
            val substitute = Util.getString(R.string.common_not_chosen)

            return footnoteTitlePrototype
                .run {
                    copy(
                        id = id ?: "empty-substitute",
                        icon = ImageHolder.Resource(R.drawable.ic_chat_person),
                        title = title ?: Util.getString(R.string.common_substitute),
                        subtitle = substitute
                    )
                }
        }

        /**
         * The network model supplies shortName as the displayed name.
         */
        fun getSubstitute(
            employee: EmployeeNetworkModel,
            id: String? = null
        ): HolidayDataPresentationModel {
            return getSubstitute(
                id,
                employee.id,
                employee.imageUrl,
                employee.shortName,
                employee.position
            )
        }

        /**
         * The entity supplies normalizedName as the displayed name.
         */
        fun getSubstitute(
            employee: EmployeeEntity,
            id: String? = null
        ): HolidayDataPresentationModel {
            return getSubstitute(
                id,
                employee.id,
                employee.imageUrl,
                employee.normalizedName,
                employee.position
            )
        }

        /**
         * Shared body for both getSubstitute overloads. The id falls back to the employee id, the
         * title is the name and the subtitle the position, on the edit-and-delete avatar prototype
         * with a generic person placeholder.
         */
        private fun getSubstitute(
            id: String?,
            employeeId: String,
            imageUrl: String?,
            name: String?,
            position: String?
        ): HolidayDataPresentationModel {
            return bodyTitleAvatarEditDeletePrototype
                .copy(
                    id = id ?: employeeId,
                    icon = ImageHolder.Url(imageUrl ?: ""),
                    iconPlaceholder = ImageHolder.Resource(R.drawable.ic_chat_person),
                    title = name,
                    subtitle = position
                )
        }

        /**
         * Builds the substitute row in either state on the avatar prototype. Both branches pass
         * isLoading and isOverlap through unchanged.
         */
        fun parseSubstitute(
            substitute: EmployeeEntity?,
            id: String? = null,
            isLoading: Boolean,
            isOverlap: Boolean
        ): HolidayDataPresentationModel {
            val substituteString = Util.getString(R.string.common_substitute)

            // The default ids differ by state, so choosing or clearing a substitute changes the
            // row's identity, not just its content, unless the caller passes a fixed id.
            val substituteId = if (substitute == null) {
                "empty-substitute"
            } else {
                "not-empty-substitute"
            }

            // A substitute without an image URL gets a null icon and a placeholder chosen from its
            // name, as in parseEmployee.
            return if (substitute != null) {
                footnoteTitleAvatarPrototype
                    .copy(
                        id = id ?: substituteId,
                        icon = substitute.imageUrl?.let(ImageHolder::Url),
                        iconPlaceholder = ImageHolder.Resource(
                            DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(substitute.name)
                        ),
                        title = substituteString,
                        subtitle = substitute.name,
                        isLoading = isLoading,
                        isOverlap = isOverlap
                    )
            } else {
                // With no substitute, the icon and placeholder are both the default avatar for a
                // null name, and the subtitle is the not-chosen label.
                footnoteTitleAvatarPrototype
                    .copy(
                        id = id ?: substituteId,
                        icon = ImageHolder.Resource(DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(null)),
                        iconPlaceholder = ImageHolder.Resource(DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(null)),
                        title = substituteString,
                        subtitle = Util.getString(R.string.common_not_chosen),
                        isLoading = isLoading,
                        isOverlap = isOverlap
                    )
            }
        }
    }
}
