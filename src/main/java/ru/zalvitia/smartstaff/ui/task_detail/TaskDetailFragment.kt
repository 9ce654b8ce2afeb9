/*
 * Shows one holiday request task: toolbar title and subtitle, coordinator, substitute, target
 * employee, status and period rows, and the action buttons that fit the task's state. A presenter
 * built once from the fragment arguments is bound in onResume and unbound in onPause, and in
 * between it drives the screen through renderState, showTask and the other view methods. Button
 * taps open confirmation dialogs, and the confirm code each dialog returns is routed to the
 * presenter's apply or cancel call. The withdraw button flag and the holiday length are kept in
 * fields so that later re-renders and dialogs can use them.
 */
package ru.zalvitia.smartstaff.ui.task_detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.view.isVisible
import coil.load
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.ui.viewLifecycleLazy
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.extensions.ActionBarClickListener
import ru.zalvitia.smartstaff.core.utils.extensions.booleanArgument
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.expandTouchArea
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBar
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.formatDate
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.setMenuItemClickListener
import ru.zalvitia.smartstaff.databinding.FragmentTaskDetailBinding
import ru.zalvitia.smartstaff.ui.holiday.common.base_form.util.HolidayFormUtils
import ru.zalvitia.smartstaff.ui.task_detail.model.TaskPresentationModel
import ru.zalvitia.smartstaff.utils.SnackbarUtils
import java.util.concurrent.TimeUnit
import ru.zalvitia.smartstaff.utils.selectImageLoader

/**
 * Implements the view contract for the presenter and also receives toolbar close taps and
 * confirmation dialog results.
 */
class TaskDetailFragment : BaseFragment(), DetailTaskView, ActionBarClickListener, ConfirmationListener {

    companion object {
        /**
         * Builds the screen for a known request document; userId and isNextHoliday keep their
         * defaults of "" and false.
         */
        fun newInstance(documentId: String, holidayStart: String, isActive: Boolean): TaskDetailFragment {
            return TaskDetailFragment().apply {
                this.argumentDocumentId = documentId
                this.argumentHolidayStart = holidayStart
                this.argumentIsActiveHoliday = isActive
            }
        }

        /**
         * Builds the screen for a user; the document id and holiday start keep their "" defaults.
         */
        fun newInstance(userId: String, isNextHoliday: Boolean): TaskDetailFragment {
            return TaskDetailFragment().apply {
                this.argumentUserId = userId
                this.argumentIsNextHoliday = isNextHoliday
            }
        }
    }

    private val binding: FragmentTaskDetailBinding by ViewBindingProperty(this, FragmentTaskDetailBinding::bind)
    private lateinit var presenter: TaskDetailPresenter

    /**
     * These argument properties are read when the presenter is created and on error retry; a value
     * no factory set falls back to the default shown.
     */
    private var argumentDocumentId by stringArgument("document_id", "")
    private var argumentHolidayStart by stringArgument("holiday_start", "")
    private var argumentUserId by stringArgument("userId", "")
    private var argumentIsNextHoliday by booleanArgument("isNextHoliday", false)
    private var argumentIsActiveHoliday by booleanArgument("isActiveHoliday", false)

    /**
     * Created per view lifecycle so it holds the current binding's error layout; the retry action
     * reloads with the stored document id and holiday start.
     */
    private val errorDelegate by viewLifecycleLazy {
        DefaultErrorViewableDelegate(
            binding.errorLayout,
            onRefreshListener = {
                presenter.loadTask(argumentDocumentId, argumentHolidayStart)
            }
        )
    }

    /**
     * Remembers the presenter's last decision so that a later showTask shows the withdraw button
     * only if the presenter enabled it; showTask itself never sets this to true.
     */
    private var isWithdrawHolidayVisible: Boolean = false
    /**
     * Inclusive day count, set only when the task is the user's own holiday; the withdraw dialog's
     * plural message uses it and otherwise sees 0.
     */
    private var holidayDuration = 0


    /**
     * The guard keeps one presenter across repeated calls, so the arguments are captured only at
     * first creation.
     */
    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            presenter = TaskDetailPresenter(
                argumentDocumentId,
                argumentHolidayStart,
                argumentUserId,
                argumentIsNextHoliday
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_task_detail, container, false)

    /**
     * Unbinding on pause means the presenter reaches the view only between onResume and onPause.
     */
    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The edit affordances of these reused row layouts are hidden because every row here is
        // read-only.
        binding.coordinatorEmployeeLayout.editLayout.gone()
        binding.substituteEmployeeLayout.editLayout.gone()
        binding.requestStatusLayout.editLayout.gone()
        binding.holidayPeriodLayout.editLayout.gone()

        setActionBar(binding.detailTaskToolbar, true, this)

        // Toggles the data block and swaps the end drawable: a down arrow when collapsed and a
        // pointer up when expanded.
        binding.holidayTitle.setClickListenerWithFeedback {
            if (binding.llDataBlock.isVisible) {
                binding.holidayTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_20_arrow_down, 0)
                binding.llDataBlock.gone()
            } else {
                binding.holidayTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_20_pointer_up, 0)
                binding.llDataBlock.visible()
            }
        }
    }

    /**
     * The close tap only records an analytics event here.
     */
    override fun onClickActionBar() {
        presenter.addAnalyticEvent(
            type = "button",
            name = "закрыть"
        )
    }

    /**
     * Clearing the error first means Loading and Updated never leave a stale error layout on
     * screen; only Error shows it again.
     */
    override fun renderState(state: DetailTaskView.State) {
        errorDelegate.hideError()

        when (state) {
            is DetailTaskView.State.Loading -> {
                binding.layoutContent.gone()
                binding.loadingLayout.visible()
            }
            is DetailTaskView.State.Error -> {
                binding.layoutContent.gone()
                binding.loadingLayout.gone()

                binding.errorLayout.visible(true)
                errorDelegate.showError(state.errorModel, null)
            }
            is DetailTaskView.State.Updated -> {
                binding.layoutContent.visible()
                binding.loadingLayout.gone()
            }
        }
    }

    override fun copyTextToClipboard(text: String) {
        // The safe cast means the copy is skipped silently if the service is not a
        // ClipboardManager.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = ClipData.newPlainText("label", text)
        clipboard?.setPrimaryClip(clip)
    }

    override fun showTask(task: TaskPresentationModel, isMyHoliday: Boolean) {

        // The day count is inclusive: start 1 March and end 14 March give a 13-day difference, so
        // the count is 1 + 13 = 14. toDays truncates, so a span of 12 days 23 hours counts as 13,
        // not 14.
        val startDate = parseDateTime(task.startDate)
        val endDate = parseDateTime(task.endDate)
        val holidayDiff = endDate.time - startDate.time
        val holidayDurationInDays = 1 + TimeUnit.MILLISECONDS.toDays(holidayDiff).toInt()

        // For the user's own holiday the title gives the day count and the subtitle the period;
        // otherwise the title is generic and the subtitle shows the request number, which a tap
        // copies.
        if (isMyHoliday) {
            holidayDuration = holidayDurationInDays
            val title: String = resources.getQuantityString(
                R.plurals.task_detail_holidays,
                holidayDuration,
                holidayDuration
            )
            binding.toolbarTitle.text = title
            val subtitle = resources.getString(
                R.string.common_period,
                task.formattedStartDate,
                task.formattedEndDate
            )
            binding.toolbarSubtitleTextView.text = subtitle
            binding.toolbarSubtitleImageView.gone()
        } else {
            binding.toolbarTitle.text = getString(R.string.task_detail_holiday)
            val subtitle = resources.getString(R.string.task_detail_request_no, task.number)
            binding.toolbarSubtitleTextView.text = subtitle
            binding.toolbarSubtitleImageView.visible()
            // Expands the subtitle's tap area by 8 dp on each side for the copy action.
            binding.toolbarSubtitleLayout.expandTouchArea(dpToPx(8))

            binding.toolbarSubtitleLayout.setClickListenerWithFeedback {
                presenter.onCopyClicked()
            }
        }
        // Mirrors whichever title was chosen into the second toolbar title view.
        binding.toolbarTitleTextView.text = binding.toolbarTitle.text

        binding.coordinatorEmployeeLayout.run {
            // A null or empty coordinator name falls back to the "absent" string.
            nameText.text = task.coordinatorName?.takeIf { it.isNotEmpty() } ?: getString(R.string.task_detail_absent)
            positionText.text = getString(R.string.task_detail_coordinator)

            // A null URL becomes an empty string, so the default avatar shows as both placeholder
            // and error image.
            avatarImageView.load(task.coordinatorPhotoUrl.orEmpty(), selectImageLoader()) {
                placeholder(task.coordinatorDefaultAvatarResId)
                error(task.coordinatorDefaultAvatarResId)
            }

            root.setClickListenerWithFeedback {
                presenter.addAnalyticEvent(name = getString(R.string.task_detail_coordinator))

            }

        }

        // Mirrors the coordinator row: an absent name falls back to the "absent" string and the
        // default avatar covers a missing photo.
        binding.substituteEmployeeLayout.run {
            nameText.text = task.substitutionName?.takeIf { it.isNotEmpty() } ?: getString(R.string.task_detail_absent)
            positionText.text = getString(R.string.task_detail_vacation_substitute)

            avatarImageView.load(task.substitutionPhotoUrl.orEmpty(), selectImageLoader()) {
                placeholder(task.substitutionDefaultAvatarResId)
                error(task.substitutionDefaultAvatarResId)
            }
            root.setClickListenerWithFeedback {
                presenter.addAnalyticEvent(name = getString(R.string.task_detail_vacation_substitute))

            }
        }

        // The target employee row is hidden when there is no name; its tap logs the employee
        // position and opens the user screen.
        if (task.employeeName.isNullOrEmpty()) {
            binding.targetEmployeeLayout.root.gone()
        } else {
            binding.targetEmployeeLayout.root.visible()
            binding.targetEmployeeLayout.employeeNameTextView.text = task.employeeName
            binding.targetEmployeeLayout.positionTextView.text = task.employeePosition

            binding.targetEmployeeLayout.avatarImageView.load(task.employeePhotoUrl.orEmpty(), selectImageLoader()) {
                placeholder(task.employeeDefaultAvatarResId)
                error(task.employeeDefaultAvatarResId)
            }
            binding.targetEmployeeLayout.root.setClickListenerWithFeedback {
                presenter.addAnalyticEvent(name = task.employeePosition)

                presenter.openUserScreen()
            }
        }

        binding.requestStatusLayout.run {
            nameText.text = task.status
            positionText.text = getString(R.string.task_detail_vacation_status)
            // The icon is picked by exact status text through getVacationStatusImageRes.
            avatarImageView.setImageResource(getVacationStatusImageRes(task.status))
            root.setClickListenerWithFeedback {
                presenter.addAnalyticEvent(name = getString(R.string.task_detail_vacation_status))
            }
        }

        binding.holidayPeriodLayout.run {
            positionText.text = getString(R.string.task_detail_vacation_date)
            // Shows the formatted start and end, and the days plural uses the inclusive count
            // computed above.
            nameText.text = startDate.formatDate() + " - " + endDate.formatDate()
            holidayDaysCountText.text =
                resources.getQuantityString(R.plurals.number_days, holidayDurationInDays, holidayDurationInDays)

            avatarImageView.apply {
                setImageResource(R.drawable.ic_24_calendar)
                // The corner radius comes from a dimension resource and is applied to all four
                // corners of the calendar icon.
                val cornerRadius = resources.getDimension(R.dimen.pin_lock_view_default_vertical_spacing)
                val rounded = shapeAppearanceModel.toBuilder()
                rounded.setAllCornerSizes(cornerRadius)
                shapeAppearanceModel = rounded.build()
            }

            root.setClickListenerWithFeedback {
                presenter.addAnalyticEvent(name = getString(R.string.task_detail_vacation_date))
            }
        }

        // Listeners are set again on every showTask call, so each call rebinds them for the
        // current task.
        binding.rejectButton.setClickListenerWithFeedback {
            showRejectDialog()
        }

        binding.approveButton.setClickListenerWithFeedback {
            showApproveDialog()
        }

        binding.withdrawHolidaysButton.setClickListenerWithFeedback {
            showWithdrawDialog()
        }

        // Processing and addressed to me shows approve and reject; processing and not for me shows
        // withdraw only if the stored flag is set; approved and active shows a disabled reschedule
        // button; every other state hides the button block.
        if (task.isTaskProcessing) {
            if (task.isRequestForMe) {
                binding.withdrawHolidaysButton.gone()
                binding.rejectButton.visible()
                binding.approveButton.visible()
            } else {
                // When the flag is false this branch leaves the withdraw button as
                // setWithdrawHolidayBtnVisibility last set it.
                if (isWithdrawHolidayVisible) {
                    binding.withdrawHolidaysButton.visible()
                }
                binding.rejectButton.gone()
                binding.approveButton.gone()
            }
            binding.buttonsLayout.visible()
        } else if (task.status == "Согласовано" && argumentIsActiveHoliday) {

            // Overwrites the subtitle set earlier in this method with text built from the start
            // and end dates.
            val headerSubtitle = HolidayFormUtils.getHeaderSubtitleWithTimeMarkers(startDate, endDate)

            binding.toolbarSubtitleTextView.text = headerSubtitle.resolve(requireContext())


            binding.clBannerNoReschedule.gone()
            binding.buttonsLayout.visible()
            binding.btnReschedule.visible()
            binding.btnReschedule.setMode(ButtonMode.DISABLE)
            binding.withdrawHolidaysButton.gone()
            binding.rejectButton.gone()
            binding.approveButton.gone()
        } else {
            binding.buttonsLayout.gone()
        }
    }

    override fun createOptionsMenu(): Menu {
        // Clearing first stops repeated calls from adding duplicate items; the click listener
        // reports every item as handled, but only the schedule item opens a screen.
        binding.detailTaskToolbar.menu.clear()
        binding.detailTaskToolbar.inflateMenu(R.menu.detail_task)
        binding.detailTaskToolbar.setMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.holidayScheduleItem) presenter.openHolidayScheduleScreen()
            true
        }

        return binding.detailTaskToolbar.menu
    }

    /**
     * Matching uses the exact status strings, so any other text, including an empty one, gets the
     * in-progress badge.
     */
    fun getVacationStatusImageRes(status: String): Int {
        return when (status) {
            "Согласовано" -> R.drawable.ic_badge_done_active
            "Отклонено", "Отозвано" -> R.drawable.ic_badge_cancel_active
            else -> R.drawable.ic_badge_in_progress_active // default image
        }
    }


    /**
     * Same exact-text matching as the icon lookup, with grey as the fallback colour.
     */
    fun getVacationBackgroundColorRes(status: String): Int {
        val backgroundColorRes = when (status) {
            "Согласовано" -> R.color.green
            "Отозвано", "Отклонено" -> R.color.orange

            else -> {
                R.color.grey
            }
        }

        return backgroundColorRes
    }

    /**
     * Confirming sends APPROVE_DIALOG.ordinal back through onClickBtnDialog, which calls
     * presenter.applyHoliday.
     */
    private fun showApproveDialog() {
        ConfirmationDialog.newInstance(
            manager = childFragmentManager,
            title = getString(R.string.task_detail_dialog_approve_holiday_title),
            message = getString(R.string.task_detail_dialog_approve_holiday_message),
            btnText = getString(R.string.task_detail_dialog_reject_holiday_btn_reject),
            confirmCode = DialogId.APPROVE_DIALOG.ordinal
        )
    }

    /**
     * Confirming sends REJECT_DIALOG.ordinal back through onClickBtnDialog, which calls
     * presenter.cancelHoliday.
     */
    private fun showRejectDialog() {
        ConfirmationDialog.newInstance(
            manager = childFragmentManager,
            title = getString(R.string.task_detail_dialog_reject_holiday_title),
            message = getString(R.string.task_detail_dialog_reject_holiday_message),
            btnText = getString(R.string.task_detail_dialog_recall_holiday_btn),
            confirmCode = DialogId.REJECT_DIALOG.ordinal
        )
    }

    /**
     * Shares the reject code, so confirming a withdrawal also calls presenter.cancelHoliday; the
     * plural message uses holidayDuration, which is 0 unless the task is the user's own holiday.
     */
    private fun showWithdrawDialog() {
        ConfirmationDialog.newInstance(
            manager = childFragmentManager,
            title = getString(R.string.task_detail_dialog_reject_holiday_title),
            message = resources.getQuantityString(
                R.plurals.task_detail_dialog_recall_holiday_message,
                holidayDuration,
                holidayDuration
            ),
            btnText = getString(R.string.task_detail_dialog_recall_holiday_btn),
            confirmCode = DialogId.REJECT_DIALOG.ordinal
        )
    }

    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        // Any code other than APPROVE_DIALOG.ordinal (0) cancels; the reject and withdraw dialogs
        // pass REJECT_DIALOG.ordinal.
        if (confirmCode == DialogId.APPROVE_DIALOG.ordinal) presenter.applyHoliday()
        else presenter.cancelHoliday()
    }

    /**
     * The dialogs here use only the confirm button, so second and third button callbacks do
     * nothing.
     */
    override fun onClickSecondBtnDialog(dialogId: Int, data: Bundle?) {}
    override fun onClickThirdBtnDialog(dialogId: Int, data: Bundle?) {}

    /**
     * Stores the flag for later showTask calls and applies it to the button right away.
     */
    override fun setWithdrawHolidayBtnVisibility(isVisible: Boolean) {
        isWithdrawHolidayVisible = isVisible
        if (isVisible) binding.withdrawHolidaysButton.visible()
        else binding.withdrawHolidaysButton.gone()
    }

    /**
     * Success snackbar with a done icon; the message is a string resource id resolved here.
     */
    override fun sendSuccessfulSnackbar(textResId: Int) {

        SnackbarUtils.SnackbarBuilder(requireView())
            .setMessage(getString(textResId))
            .setIconRes(R.drawable.ic_done)
            .setDuration(null)
            .show()
    }

    /**
     * The TextHolder is resolved against the current context at display time.
     */
    override fun sendErrorSnackbar(textHolder: TextHolder) {
        SnackbarUtils.showSnackbar(requireView(), message = textHolder.resolve(requireContext()))
    }

    /**
     * Depends on attachPresenter having run first, or the lateinit access throws.
     */
    override fun getPresenter(): Presenter<out PresenterView> = presenter

    /**
     * Ordinals serve as dialog confirm codes (APPROVE_DIALOG 0, REJECT_DIALOG 1), so reordering
     * the constants changes which action a confirmation triggers.
     */
    enum class DialogId {
        APPROVE_DIALOG,
        REJECT_DIALOG,
    }
}
