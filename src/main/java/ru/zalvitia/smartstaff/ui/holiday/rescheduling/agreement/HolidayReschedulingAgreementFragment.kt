package ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.core.view.isVisible
import app.mvp.Presenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.setMenuItemsVisible
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import app.binding.ActionBarBinding
import ru.zalvitia.smartstaff.databinding.FragmentHolidayReschedulingAgreementBinding
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.ScreenByKey
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.ClickListeners
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.HolidayDataAdapter
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.ProgressAdapter
import ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.DeclineHolidayBottomDialog
import ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.model.DeclineHolidayDialogPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.util.EmployeeCardUtil
import ru.zalvitia.smartstaff.ui.holiday.common.util.HolidayBottomToolsWithSigningUtil
import ru.zalvitia.smartstaff.ui.holiday.common.util.HolidayCollapsableBlockUtil
import ru.zalvitia.smartstaff.ui.holiday.common.util.HolidayDialogsUtil
import ru.zalvitia.smartstaff.ui.holiday.common.util.LinkUtil
import ru.zalvitia.smartstaff.ui.holiday.common.util.MainButtonUtil
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.utils.HolidayPlanUtil
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement.adapter.HolidayIntervalAdapter
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.TaskSuccessFragment
import ru.zalvitia.smartstaff.utils.SnackbarUtils

class HolidayReschedulingAgreementFragment :
	BaseFragment(
		layoutId = R.layout.fragment_holiday_rescheduling_agreement,
	),
	HolidayReschedulingAgreementView,
	DeclineHolidayBottomDialog.DeclineHolidayListener,
	ConfirmationListener {
	private val binding by ViewBindingProperty(this, FragmentHolidayReschedulingAgreementBinding::bind)

	private val headerBinding: ActionBarBinding
		get() = ActionBarBinding.bind(binding.root)

	private val holidayDataAdapter: HolidayDataAdapter
		get() = binding.dataBlockLayout.recyclerView.adapter as HolidayDataAdapter

	private val intervalsAdapter: HolidayIntervalAdapter
		get() = binding.holidayIntervalsBlockLayout.recyclerView.adapter as HolidayIntervalAdapter

	private val documentsAdapter: HolidayDataAdapter
		get() = binding.documentsBlockLayout.recyclerView.adapter as HolidayDataAdapter

	private val progressAdapter: ProgressAdapter
		get() = binding.progressBlockLayout.recyclerView.adapter as ProgressAdapter

	private var argumentTaskId by stringArgument(key = "taskId", defaultValue = "")

	private lateinit var presenter: HolidayReschedulingAgreementPresenter

	override fun attachPresenter() {
		if (!::presenter.isInitialized) {
			presenter =
				HolidayReschedulingAgreementPresenter(
					argumentTaskId
						.also {
							require(it.isNotBlank()) { "taskId was not provided" }
						},
				)
		}
	}

	override fun getPresenter(): Presenter<out PresenterView> = presenter

	override fun showUiState(state: HolidayReschedulingAgreementView.UiState) {
		when (state) {
			HolidayReschedulingAgreementView.UiState.Loading -> processLoading()
			is HolidayReschedulingAgreementView.UiState.Success -> processSuccess(state)
			is HolidayReschedulingAgreementView.UiState.Error -> processError(state)
		}
		binding.root.requestLayout()
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		setFragmentResults()
	}

	override fun onResume() {
		super.onResume()
		presenter.bind(this)
	}

	override fun onFragmentVisible() {
		super.onFragmentVisible()
		setFragmentResults()
	}

	override fun onPause() {
		super.onPause()
		presenter.unbind()
	}

	override fun onBackPressed(): Boolean {
		presenter.onBackPressed()
		return true
	}

	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?,
	) {
		super.onViewCreated(view, savedInstanceState)
		with(binding) {
			toolbar.apply {
				setActionBarWithDefaults(this, homeAsUp = true)
				setNavigationIcon(R.drawable.ic_close)
				setupMenu(toolbar = this)
			}
			bottomToolsLayout.signCheckBox.setClickListenerWithFeedback { presenter.onSignCheckBoxClick() }

			showGanttButton(show = false)

			with(headerBinding) {
				toolbarTitleTextView.setText(getString(R.string.common_holiday_rescheduling))
				titleTextView.setText(getString(R.string.common_holiday_rescheduling))
				subtitleTextView.setText(getString(R.string.holiday_resch_agreement_subtitle))
			}

			arrayOf(
				progressBlockLayout.root,
				holidayIntervalsBlockLayout.root,
				documentsBlockLayout.root,
				dataBlockLayout.root,
			).forEach {
				HolidayPlanUtil.initCollapsableView(it) { root.requestLayout() }
			}

			HolidayCollapsableBlockUtil.setupProgressCollapsableBlock(progressBlockLayout)
			HolidayCollapsableBlockUtil.setupHolidayIntervalsCollapsableBlock(
				holidayIntervalsBlockLayout,
			) { showHolidayIntervalInfoDialog() }
			HolidayCollapsableBlockUtil.setupDocumentsCollapsableBlock(
				documentsBlockLayout,
				ClickListeners(
					onItemClick = presenter::openDocument,
					onLinkClick = presenter::openDocument,
				),
			)
			HolidayCollapsableBlockUtil.setupDataCollapsableBlock(dataBlockLayout)

			bottomToolsLayout.apply {
				signCheckBoxLabelTextView.setText(R.string.holiday_resch_sing_label)
				LinkUtil.setLinkClickListener(signCheckBoxLabelTextView) { presenter.openDocument() }
			}
		}
	}

	override fun onClickBtnDialog(
		confirmCode: Int,
		extra: Bundle?,
	) {
		if (confirmCode == HolidayDialogsUtil.DialogId.EXIT_DIALOG.ordinal) {
			RouterHolder.router.exit()
		}
	}

	override fun onClickSecondBtnDialog(
		confirmCode: Int,
		extra: Bundle?,
	) = Unit

	override fun onClickThirdBtnDialog(
		confirmCode: Int,
		extra: Bundle?,
	) = Unit

	override fun onDeclineHoliday(
		holidayId: String,
		comment: String,
	) = presenter.onDeclineHoliday(holidayId, comment)

	private fun processError(state: HolidayReschedulingAgreementView.UiState.Error) {
		with(binding) {
			loadingLayout.root.visible()
			contentLayout.gone()
			bottomToolsLayout.mainButton.gone()
		}
		showEvent(state.event)
		showGanttButton(show = false)
	}

	private fun processLoading() {
		showGanttButton(show = false)
		with(binding) {
			loadingLayout.root.visible()
			contentLayout.gone()
			bottomToolsLayout.mainButton.gone()
		}
	}

	private fun processSuccess(state: HolidayReschedulingAgreementView.UiState.Success) {
		showGanttButton(state.shouldShowGanttButton)
		with(binding) {
			loadingLayout.root.gone()
			contentLayout.visible()
			scrollableLayout.isNestedScrollingEnabled = true

			headerBinding.subtitleTextView.text = state.subtitle.resolve(requireContext())
			EmployeeCardUtil.setup(
				binding = openProfileLayout,
				employee = state.employee,
				onEmployeeCardClick = presenter::onEmployeeCardClick,
			)

			// The intervals block and its divider are shown only when there are intervals
			holidayIntervalsBlockLayout.root.isVisible = state.intervals.isNotEmpty()
			holidayIntervalsDividerLayout.root.isVisible = state.intervals.isNotEmpty()

			intervalsAdapter.submitList(state.intervals)
			progressAdapter.submitList(state.progressStages)

			progressBlockLayout.titleChip.setText(state.progressTitle)

			documentsAdapter.submitList(state.documents)
			holidayDataAdapter.submitList(state.holidayDataItems)
			HolidayBottomToolsWithSigningUtil.updateBottomTools(
				scrollable = scrollableLayout,
				bottomToolsLayout = bottomToolsLayout,
				isSigningRequired = state.isSigningRequired,
				isSignConfirmed = state.isSigningConfirmed,
			)
			MainButtonUtil.updateState(bottomToolsLayout.mainButton, state.mainButton)

			state.declineDialog?.let(::showDeclineDialog)
			if (state.shouldShowExitDialog) {
				showExitDialog()
			}
			state.uiEvent?.let(::showEvent)
		}
	}

	private fun setFragmentResults() {
		this.setFragmentResultListener(TaskSuccessFragment.FRAGMENT_RESULT_KEY, ) { _, _ -> RouterHolder.router.backTo(ScreenByKey(Screens.HOLIDAY_RESCHEDULING_AGREEMENT_SCREEN_KEY)) }
	}

	private fun setupMenu(toolbar: Toolbar) {
		with(toolbar) {
			setOnMenuItemClickListener {
				when (it.itemId) {
					R.id.holiday_schedule_item -> {
						presenter.onHolidayScheduleClick()
						true
					}
					else -> false
				}
			}
		}
	}

	private fun showDeclineDialog(model: DeclineHolidayDialogPresentationModel) {
		DeclineHolidayBottomDialog
			.find(childFragmentManager)
			?: DeclineHolidayBottomDialog
				.newInstance(model)
				.show(childFragmentManager)
		presenter.declineDialogShowed()
	}

	private fun showEvent(event: HolidayReschedulingAgreementView.UiEvent) {
		SnackbarUtils
			.SnackbarBuilder(binding.snackbarRootLayout)
			.apply {
				when (event) {
					is HolidayReschedulingAgreementView.UiEvent.Error -> {
						event.error.toTextHolder().let { setMessage(it.resolve(requireContext())) }
						setIconRes(R.drawable.ic_exclamation)
						setTintColor(R.color.statusColorFillNotify)

						event.retryAction?.also { setAction(R.string.common_retry, it) }

						setDismissible(event.isDismissible)
					}
				}
			}.show()
		presenter.eventShowed()
	}

	private fun showExitDialog() {
		HolidayDialogsUtil.showExitDialog(requireContext(), childFragmentManager)
		presenter.exitDialogShowed()
	}

	private fun showGanttButton(show: Boolean) {
		binding.toolbar.menu.setMenuItemsVisible(
			R.id.holiday_schedule_item to show,
		)
	}

	internal fun showHolidayIntervalInfoDialog() =
		HolidayDialogsUtil.showHolidayIntervalInfoDialog(
			context = requireContext(),
			fragmentManager = childFragmentManager,
		)

	companion object {
		fun newInstance(taskId: String): HolidayReschedulingAgreementFragment =
			HolidayReschedulingAgreementFragment().also { it.argumentTaskId = taskId }
	}
}
