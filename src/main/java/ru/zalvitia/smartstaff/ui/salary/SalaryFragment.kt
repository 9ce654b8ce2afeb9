/*
 * Shows a user's salary: a toolbar, a header with the yearly total that can be shown or hidden,
 * and a bottom sheet with a year picker and a list of months. SalaryPresenter owns the data and
 * calls back through the SalaryView methods; it is bound only from onResume to onPause. Clicks on
 * the menu, the lists and the dialogs go back to the presenter, often with an analytics event. The
 * sheet's peek height is recomputed from window insets whenever the visible header changes, and it
 * is then passed on to the loading, empty and error layouts. An item decoration is added when a
 * month starts to expand and removed when it finishes.
 */
package ru.zalvitia.smartstaff.ui.salary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.lifecycle.lifecycleScope
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import app.mvp.Presenter
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.BottomSheetBehavior
import ru.zalvitia.smartstaff.core.ui.ExpandSalaryItemDecoration
import ru.zalvitia.smartstaff.core.ui.SnapTopLinearLayoutManager
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.delegates.BottomSheetBehaviorHolder
import ru.zalvitia.smartstaff.core.utils.delegates.BottomSheetInsetsListener
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.ActionBarClickListener
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.hasMeasuredSize
import ru.zalvitia.smartstaff.core.utils.extensions.matchHeightWhenLaidOut
import ru.zalvitia.smartstaff.core.utils.extensions.requestInsetsWhenAttached
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBar
import ru.zalvitia.smartstaff.core.utils.extensions.setLayoutHeight
import ru.zalvitia.smartstaff.core.utils.extensions.setMenuItemsVisible
import ru.zalvitia.smartstaff.core.utils.extensions.showToast
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.formatRubles
import ru.zalvitia.smartstaff.core.utils.getBottomSheetBehavior
import ru.zalvitia.smartstaff.core.utils.setMenuItemClickListener
import ru.zalvitia.smartstaff.databinding.FragmentSalaryBinding
import ru.zalvitia.smartstaff.ui.pdf_viewer.PdfViewerActivity
import ru.zalvitia.smartstaff.ui.review.ReviewBottomSheetDialog
import ru.zalvitia.smartstaff.ui.salary.adapters.ChooseYearListAdapter
import ru.zalvitia.smartstaff.ui.salary.adapters.MainSalaryRecyclerAdapter
import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem
import ru.zalvitia.smartstaff.utils.SnackbarUtils

/**
 * The confirmation dialogs are told apart by the ordinal of DialogId used as confirmCode, so
 * SHOW_DIALOG is 0 and HIDE_DIALOG is 1; reordering the constants changes the codes that
 * onClickBtnDialog matches.
 */
class SalaryFragment : BaseFragment(), SalaryView, ActionBarClickListener, ConfirmationListener {

	enum class DialogId {
		SHOW_DIALOG,
		HIDE_DIALOG,
	}

	/**
	 * Kept in the fragment arguments under "user_id", so it is still there when the fragment is
	 * recreated; it is empty when no id was given.
	 */
	private var argumentUserId by stringArgument("user_id", "")

	/**
	 * Must exist before onViewCreated, which reads presenter.isMySalary and the private-data flag
	 * from it.
	 */
	private lateinit var presenter: SalaryPresenter

	private val binding: FragmentSalaryBinding by ViewBindingProperty(this, FragmentSalaryBinding::bind)
	internal lateinit var expandSalaryItemDecoration : ExpandSalaryItemDecoration
	private lateinit var errorViewableDelegate: ErrorViewable

	var menuState = SalaryMenuState()

	override fun onCreate(savedInstanceState: Bundle?) {
		// Created once per fragment instance, not per view, so the same decoration object is added
		// and removed across view recreations.
		expandSalaryItemDecoration = ExpandSalaryItemDecoration()
		super.onCreate(savedInstanceState)
	}

	override fun getPresenter(): Presenter<out PresenterView> = presenter

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
		inflater.inflate(R.layout.fragment_salary, container, false)

	override fun onResume() {
		super.onResume()
		// View callbacks reach this fragment only while it is resumed; after onPause the presenter
		// has no view.
		presenter.bind(this)
	}

	override fun onPause() {
		super.onPause()
		presenter.unbind()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val toolbar = binding.salaryToolbar

		setActionBar(toolbar, true, this)

		val salaryBottomSheet = binding.bottomSheetSalary.salaryBottomSheetLayout
		// The nested scrolling setup runs only if the sheet layout has a BottomSheetBehavior;
		// otherwise it is skipped.
		val sheetBehavior = getBottomSheetBehavior(salaryBottomSheet)
		sheetBehavior?.let(::addRecyclerViewsToBottomSheet)

		with(binding.bottomSheetSalary.salaryRecyclerView) {
			adapter = MainSalaryRecyclerAdapter(
				presenter.isMySalary,
				::downloadPdfClick,
				::onStartItemExpand,
				::onEndItemExpand,
				::showFileDownloadError
			)
			// With no animator, changes to list content apply at once rather than being animated.
			itemAnimator = null
			layoutManager = SnapTopLinearLayoutManager(requireContext())
		}

		with(binding.bottomSheetSalary.chooseYearRecyclerView) {
			val chooseAdapter = ChooseYearListAdapter(::onSelectYear)
			adapter = chooseAdapter
			itemAnimator = null
			layoutManager = LinearLayoutManager(this@SalaryFragment.context, RecyclerView.HORIZONTAL, false)
		}

		salaryBottomSheet.matchHeightWhenLaidOut(toolbar)
		// Must come after the adapters are set, because it installs the insets listener that sizes
		// the sheet's state layouts.
		measureBottomSheet()

		binding.bottomSheetSalary.noNetworkLayout.let { noNetworkLayout ->
			errorViewableDelegate = DefaultErrorViewableDelegate(noNetworkLayout, true) {
				// The retry action on the no-network layout asks the presenter to load the data
				// again.
				presenter.reloadData()
			}
		}
	}

	private fun measureBottomSheet() {
		// The bottom margin is taken from whichever period label is visible, so the sheet's
		// measurement follows the header that is on screen.
		val privateDataView: View = if (presenter.getIsShownPrivateData()) {
			binding.shownContentLayout.shownAccountedForPeriodTextView
		} else {
			binding.hiddenContentLayout.hidedAccountedForPeriodTextView
		}

		with(binding.bottomSheetSalary.salaryBottomSheetLayout) {
			val sheetBehavior = getBottomSheetBehavior(this)
						?.let(::BottomSheetBehaviorHolder)

			if (sheetBehavior != null) {
				val rootView = requireView()
				// A label whose layout params carry no margins counts as a 0 margin.
				val bottomMargin = (privateDataView.layoutParams as? ViewGroup.MarginLayoutParams)
					?.bottomMargin
					?: 0
				// Replaces any earlier insets listener on the root, so each call leaves only the
				// listener tied to the current header.
				ViewCompat.setOnApplyWindowInsetsListener(
					rootView,
					BottomSheetInsetsListener(
						rootView,
						privateDataView,
						bottomMargin,
						sheetBehavior,
						::setupViewsHeight
					)
				)
				// Asks for a new inset dispatch so the new listener runs at once rather than on
				// the next system change.
				rootView.requestInsetsWhenAttached()
			}
		}
	}

	override fun attachPresenter() {
		// Creates the presenter only once, so a second call keeps the same presenter and its
		// state.
		if (!::presenter.isInitialized) {
			presenter = SalaryPresenter(argumentUserId)
		}
	}

	override fun changePrivateDataVisibility(isPrivateDataVisible: Boolean) {
		with(binding.shownContentLayout) {
			root.isVisible = isPrivateDataVisible
		}

		with(binding.hiddenContentLayout) {
			root.isVisible = !isPrivateDataVisible
		}
		// The header height changed, so the sheet is measured again against the label that is now
		// visible.
		measureBottomSheet()
	}

	override fun updateMenu(menuState: SalaryMenuState?) {
		// A null state leaves the menu and the stored state unchanged.
		this.menuState = menuState ?: return
		with(binding.salaryToolbar.menu) {
			// The menu is cleared and inflated again, so each call starts from the full menu
			// before items are hidden.
			clear()
			binding.salaryToolbar.inflateMenu(R.menu.salary)
			// Only one eye item is visible: eyeOnItem when the data is hidden, eyeOffIten when it
			// is shown.
			setMenuItemsVisible(
				R.id.eyeOnItem to !menuState.isShownPrivateData,
				R.id.eyeOffIten to menuState.isShownPrivateData
			)
		}
		binding.salaryToolbar.setMenuItemClickListener { item ->
			when (item.itemId) {
				R.id.eyeOffIten -> presenter.onEyeMenuClick(false)
				R.id.eyeOnItem -> presenter.onEyeMenuClick(true)
			}
			// Every item click is reported as handled, including items that match no case.
			true
		}
	}

	override fun updateToolbarSubtitle(date: String?) {
		binding.salaryToolbar.subtitle = date
	}

	private fun onEndItemExpand(position: Int, isExpand: Boolean) {
		// Only the end of an expansion removes the decoration; the end of a collapse leaves it as
		// it is.
		if (isExpand) {
			val recyclerView = binding.bottomSheetSalary.salaryRecyclerView
			// The removal waits until the RecyclerView is not computing a layout.
			executeWhenNot(recyclerView::isComputingLayout) {
				recyclerView.removeItemDecoration(expandSalaryItemDecoration)
			}
		}
	}

	private fun onStartItemExpand(position: Int, isExpand: Boolean, salaryItem: SalaryMonthItem) {
		val calendar = Calendar.getInstance()
		// The month name comes from the device's default locale, and that text is what the
		// analytics event records.
		val dateFormat: DateFormat = SimpleDateFormat("MMMM")
		// Calendar.MONTH counts from 0, so monthNumber is read on that scale. The day is the
		// first of the month and the year stays that of the current date.
		calendar.set(Calendar.DAY_OF_MONTH, 1)
		calendar.set(Calendar.MONTH, salaryItem.monthNumber)
		val month = dateFormat.format(calendar.time)
		presenter.addAnalyticEvent(
			name = "детальная информация по ЗП",
			data = mapOf(
				"year" to salaryItem.year.toString(),
				"month" to month
			)
		)
		if (isExpand) {
			val salaryBottomSheet = binding.bottomSheetSalary.salaryBottomSheetLayout
			val sheetBehavior = getBottomSheetBehavior(salaryBottomSheet)
			// Expanding a month also opens the bottom sheet fully.
			sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
			with(binding.bottomSheetSalary.salaryRecyclerView) {
				executeWhenNot(condition = ::isComputingLayout) {
					addItemDecoration(expandSalaryItemDecoration)
				}
				// Before the list has a measured size there is nowhere to scroll to, so the scroll
				// waits for a layout pass that gives it one.
				if (hasMeasuredSize()) {
					smoothScrollToPosition(position)
				} else {
					viewTreeObserver.addOnGlobalLayoutListener(
						object : ViewTreeObserver.OnGlobalLayoutListener {
							override fun onGlobalLayout() {
								if (hasMeasuredSize()) {
									// The listener removes itself after its first measured pass,
									// so the scroll happens once.
									viewTreeObserver.removeOnGlobalLayoutListener(this)
									smoothScrollToPosition(position)
								}
							}
						}
					)
				}
			}
		}
	}

	// Applies the measured peek height to the state layouts of the bottom sheet
	private fun setupViewsHeight(peekHeight: Int) {
		// Called by BottomSheetInsetsListener, set in measureBottomSheet, each time it computes a
		// new peek height.
		binding.bottomSheetSalary.noNetworkLayout.setLayoutHeight(peekHeight)
		binding.bottomSheetSalary.loadingLayout.setLayoutHeight(peekHeight)
		binding.bottomSheetSalary.emptyLayout.setLayoutHeight(peekHeight)
	}

	override fun showOverallBalanceShowDialog() {
		// The title is the same for showing and hiding; only the message, the button text and the
		// code differ.
		ConfirmationDialog.newInstance(
			manager = childFragmentManager,
			title = getString(R.string.dialog_overall_balance_show_title),
			message = getString(R.string.dialog_overall_balance_show_description),
			btnText = getString(R.string.dialog_overall_balance_show_turn_on),
			confirmCode = DialogId.SHOW_DIALOG.ordinal
		)
	}

	override fun showOverallBalanceHideDialog() {
		ConfirmationDialog.newInstance(
			manager = childFragmentManager,
			title = getString(R.string.dialog_overall_balance_show_title),
			message = getString(R.string.dialog_overall_balance_hide_description),
			btnText = getString(R.string.dialog_overall_balance_hide_turn_off),
			confirmCode = DialogId.HIDE_DIALOG.ordinal
		)
	}

	override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
		when (confirmCode) {
			// The confirm button turns the overall balance on for SHOW_DIALOG and off for
			// HIDE_DIALOG, and records the button text in analytics.
			DialogId.SHOW_DIALOG.ordinal -> {
				presenter.addAnalyticEvent(
					"alert",
					"click",
					"видимость общего баланса",
					mapOf("action" to getString(R.string.dialog_overall_balance_show_turn_on))
				)
				presenter.onCLickOverallBalanceDialog(true)
			}
			DialogId.HIDE_DIALOG.ordinal -> {
				presenter.addAnalyticEvent(
					"alert",
					"click",
					"видимость общего баланса",
					mapOf("action" to getString(R.string.dialog_overall_balance_hide_turn_off))
				)
				presenter.onCLickOverallBalanceDialog(false)
			}
		}
	}

	override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) {
		// A cancel click is logged the same way for any confirmCode and changes no state.
		presenter.addAnalyticEvent(
			"alert",
			"click",
			"видимость общего баланса",
			mapOf("action" to getString(R.string.common_cancel))
		)
	}

	override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) = Unit

	override fun onClickActionBar() {
		presenter.addAnalyticEvent(name = "назад")
	}

	override fun openPdfDocument(filePathname: String?) {
		// A null path opens nothing.
		PdfViewerActivity.openDocument(requireActivity(), filePathname ?: return)
	}

	override fun updateSelectedYear(year: Int) {
		binding.shownContentLayout.shownAccountedForPeriodTextView.text = resources.getString(
			R.string.salary_accrued_for_period,
			year
		)
		(binding.bottomSheetSalary.chooseYearRecyclerView.adapter as? ChooseYearListAdapter)?.selectYear(
			year
		)
	}

	override fun updateAnnualSalary(amount: Int) {
		binding.shownContentLayout.totalSalaryTextView.text = formatRubles(amount)
	}

	override fun updateSalaryItems(salaryItems: MutableList<SalaryMonthItem?>?) {
        // Null entries are dropped; a null list is passed to submitList as null.
        getMainSalaryRecyclerAdapter().submitList(salaryItems?.filterNotNull())
	}

	override fun updateState(state: SalaryView.State?) {
		// Every state layout is hidden first, so after the switch below only the one for the new
		// state is visible.
		with(binding.bottomSheetSalary.salaryRecyclerView) {
			gone()
		}

		with(binding.bottomSheetSalary.loadingLayout) {
			gone()
		}

		with(binding.bottomSheetSalary.emptyLayout) {
			gone()
		}

		errorViewableDelegate.hideError()

		when (state) {
			SalaryView.State.Success -> {
				with(binding.bottomSheetSalary.salaryRecyclerView) {
					visible()
				}
				// The year picker is hidden only by Empty and shown only by Success; Loading and
				// Error leave it as it was.
				with(binding.bottomSheetSalary.chooseYearRecyclerView) {
					visible()
				}
			}
			SalaryView.State.Loading -> with(binding.bottomSheetSalary.loadingLayout) {
				visible()
			}
			is SalaryView.State.Error -> {
				errorViewableDelegate.showError(
					state.error,
					null
				)
			}
			SalaryView.State.Empty -> {
				with(binding.bottomSheetSalary.emptyLayout) {
					visible()
				}
				with(binding.bottomSheetSalary.chooseYearRecyclerView) {
					gone()
				}
			}
			// A null state leaves everything hidden.
			null -> Unit
		}
	}

	override fun setYears(years: MutableList<Int?>?) {
        getChooseYearAdapter().submitList(years?.filterNotNull())
	}

	private suspend fun downloadPdfClick(year: Int, monthNumber: Int): File =
		presenter.downloadPdfClick(year, monthNumber)

	private fun showFileDownloadError() {
		val builder = SnackbarUtils.SnackbarBuilder(requireView())
		builder.setMessage(getString(R.string.salary_download_failed))
		builder.setIconRes(R.drawable.ic_cancel_orange)
		builder.show()
	}

	override fun showErrorSnackbar(errorMessage: TextHolder?) {
		// Nothing is shown when the message is null.
		SnackbarUtils.showSnackbar(requireView(), errorMessage?.resolve(requireContext()) ?: return)
	}

	override fun showReviewDialog() {
		// Launched in the fragment's lifecycle scope, so it is cancelled when the fragment is
		// destroyed.
		lifecycleScope.launch {
			ReviewBottomSheetDialog.showIfNeeded(
				childFragmentManager,
				requireActivity(),
				"downloadPaySheet",
				true
			)
		}
	}

	private fun addRecyclerViewsToBottomSheet(sheetBehavior: BottomSheetBehavior<View>) {
		with(sheetBehavior) {
			// The sheet drags with the vertical month list; the horizontal year list stays out of it.
			binding.bottomSheetSalary.salaryRecyclerView.isNestedScrollingEnabled = true
			binding.bottomSheetSalary.chooseYearRecyclerView.isNestedScrollingEnabled = false
		}
	}

	private fun getMainSalaryRecyclerAdapter(): MainSalaryRecyclerAdapter =
		binding.bottomSheetSalary.salaryRecyclerView.adapter as MainSalaryRecyclerAdapter

	private fun getChooseYearAdapter(): ChooseYearListAdapter =
		binding.bottomSheetSalary.chooseYearRecyclerView.adapter as ChooseYearListAdapter

	private fun onSelectYear(year: Int) {
		// Expanded rows are cleared before the new year loads, so no row position stays expanded
		// in the other year's list.
		getMainSalaryRecyclerAdapter().clearExpandedViewIndexes()
		presenter.selectYear(year)
	}

	override fun showToast(message: String?) {
		(this as Fragment).showToast(message)
	}

	// Runs the action once the condition turns false, waiting for it off the main thread
	private fun executeWhenNot(condition: () -> Boolean, action: () -> Unit) {
		if (condition()) {
			// Tied to the view lifecycle, so the wait and the action are cancelled if the view is
			// destroyed first.
			viewLifecycleOwner.lifecycleScope.launch {
				withContext(Dispatchers.Default) {
					// The condition is polled without pause on a background thread until it
					// returns false.
					while (condition()) {
						/*do nothing*/
					}
				}
				// Runs back on the lifecycle scope's main dispatcher once the wait ends.
				action()
			}
		} else action()
	}

	companion object {

		fun newInstance(userId: String = "") = SalaryFragment().apply {
			// Written through the argument delegate, so the id is in the fragment arguments before
			// attachPresenter reads it.
			argumentUserId = userId
		}
	}
}
