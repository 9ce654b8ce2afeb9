/*
 * Base screen for a holiday form: it reads its launch options from fragment arguments, wires the
 * toolbar, two collapsible blocks and a shared tooltip in onViewCreated, and draws whatever
 * UiState the presenter pushes. The presenter is attached in onResume and detached in onPause, so
 * it drives the view only while the fragment is resumed. showUiState switches between the loading
 * and content layouts. On success, processSuccess fills the header, employee card, progress and
 * data lists and buttons, then adjusts the scroll padding. Every event is shown as a snackbar
 * through showEvent, after which the presenter is told it was shown.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.base_form

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.holiday.common.base_form.HolidayFormBaseView.UiState
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import app.mvp.Presenter
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.serializableArgument
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.databinding.FragmentHolidayFormBinding
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.ClickListeners
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.HolidayDataAdapter
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.ProgressAdapter
import ru.zalvitia.smartstaff.ui.holiday.common.util.EmployeeCardUtil
import ru.zalvitia.smartstaff.ui.holiday.common.util.HolidayCollapsableBlockUtil
import ru.zalvitia.smartstaff.ui.holiday.common.util.MainButtonUtil
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.utils.HolidayPlanUtil
import ru.zalvitia.smartstaff.utils.SnackbarUtils.SnackbarBuilder
import app.tooltip.Tooltip

/**
 * Subclasses supply the concrete presenter and may override processSuccess. The layout must
 * contain every view the binding and setupHeaderState reach for.
 */
abstract class HolidayFormBaseFragment :
    BaseFragment(layoutId = R.layout.fragment_holiday_form),
    HolidayFormBaseView {

    /**
     * Returned by getPresenter, and receives bind, unbind and every user action from this
     * fragment.
     */
    internal abstract val presenter: HolidayFormBasePresenter

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    var argumentTaskId by stringArgument<String?>(key = "taskId", defaultValue = null)
    var argumentHolidayId by stringArgument<String?>(key = "holidayId", defaultValue = null)

    var argumentIsRescheduled by serializableArgument<Boolean?>(key = "isRescheduled", defaultValue = null)
    var argumentIsEditable by serializableArgument<Boolean?>(key = "isEditable", defaultValue = null)
    var argumentIsOverlap by serializableArgument<Boolean?>(key = "isOverlap", defaultValue = null)
    /**
     * Must be set before the view is created: onViewCreated rejects null, and processSuccess
     * unwraps it with !!.
     */
    var argumentIsForAgreement by serializableArgument<Boolean?>(key = "isForAgreement", defaultValue = null)

    var argumentChangedStatus by serializableArgument<HolidayStatusEntity?>(key = "changedStatus", defaultValue = null)
    var argumentTaskStatus by serializableArgument<HolidayTaskStatusEntity?>(key = "taskStatus", defaultValue = null)

    /**
     * Recreated for each view, so it is only usable between onViewCreated and onDestroyView.
     */
    val binding by ViewBindingProperty(this, FragmentHolidayFormBinding::bind)

    /**
     * Created in onViewCreated and cleared in onDestroyView. Every use goes through ?., so hide or
     * toggle calls made without a view do nothing.
     */
    var tooltipHolder: Tooltip? = null

    /*
        Listeners
    */

    override fun onBackPressed(): Boolean {
        // Returns true whatever the presenter does, so the fragment always consumes the back press
        // and leaves navigation to the presenter.
        presenter.onBackPressed()

        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()

        tooltipHolder = null
    }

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

        // Throws IllegalArgumentException with this message when the flag is missing, before any
        // view setup runs.
        require(argumentIsForAgreement != null) {
            "IsForAgreement was not provided"
        }

        // Reads the delegated property once, and the listeners below capture this same binding.
        val binding = binding

        setActionBarWithDefaults(
            toolbar = binding.toolbar,
            homeAsUp = true,
        )

        setupMenu(binding.toolbar)

        // Expanding or collapsing a block shifts the content under the tooltip's anchor, so the
        // tooltip is hidden and the root re-measured.
        HolidayPlanUtil.initCollapsableView(
            rootView = binding.progressBlockLayout.root,
            expandListener = {
                presenter.onProgressCollapsed()

                tooltipHolder?.hide(animate = true)

                binding.root.requestLayout()
            },
        )

        HolidayPlanUtil.initCollapsableView(
            rootView = binding.dataBlockLayout.root,
            expandListener = {
                presenter.onDataCollapsed()

                tooltipHolder?.hide(animate = true)

                binding.root.requestLayout()
            },
        )

        HolidayCollapsableBlockUtil.setupProgressCollapsableBlock(
            binding = binding.progressBlockLayout,
            changeListener = {
                binding.root.requestLayout()
            },
        )
        // Tapping the substitute info item toggles the overlap tooltip over the tapped view; see
        // showTooltip.
        HolidayCollapsableBlockUtil.setupDataCollapsableBlock(
            binding = binding.dataBlockLayout,
            clickListeners = ClickListeners(
                onSubstituteInfoClick = ::showTooltip
            ),
        )

        binding.tooltipLayout.tooltip.text = getString(R.string.holiday_form_substiture_overlap_description)
        tooltipHolder = Tooltip(binding.tooltipLayout.tooltip)

        // The root is a MotionLayout. Any step of a running transition hides the tooltip, since
        // the anchor moves with the animation.
        binding.root.addTransitionListener(
            object : TransitionAdapter() {

                override fun onTransitionChange(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                    progress: Float
                ) {
                    tooltipHolder?.hide(animate = true)
                }
            }
        )

        // Scrolling also moves the anchor, so any scroll change hides the tooltip.
        binding.scrollableLayout.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            tooltipHolder?.hide(animate = true)
        })
    }

    /*
        UI
    */

    override fun showUiState(state: UiState) {
        val binding = binding

        // Disabled before every state and re-enabled only in the Success branch, so Loading and
        // Error leave nested scrolling off.
        binding.scrollableLayout.isNestedScrollingEnabled = false

        when (state) {
            UiState.Loading -> {
                binding.loadingLayout.root.visible()
                binding.contentLayout.gone()
            }
            is UiState.Success -> {
                binding.loadingLayout.root.gone()
                binding.contentLayout.visible()

                processSuccess(state)

                binding.scrollableLayout.isNestedScrollingEnabled = true
            }

            is UiState.Error -> {
                // An error reuses the loading layout rather than the content, and reports the
                // problem through a snackbar.
                binding.loadingLayout.root.visible()
                binding.contentLayout.gone()

                showEvent(state.event)
            }
        }

        binding.root.requestLayout()
    }

    open fun processSuccess(state: UiState.Success) {
        setupHeaderState(state)

        val employeeBinding = binding.openProfileLayout

        // The employee card is shown only when the screen is opened for agreement.
        employeeBinding.root.isVisible = argumentIsForAgreement!!

        EmployeeCardUtil.setup(
            binding = employeeBinding,
            employee = state.employee,
            onEmployeeCardClick = presenter::onEmployeeCardClick,
        )

        progressAdapter.submitList(state.progressStages)

        // An empty stage list hides both the progress block and its divider. Example: zero stages
        // with title "X" leaves the block hidden even though its chip text is set.
        val progressLayoutVisible = state.progressStages.isNotEmpty()

        binding.progressBlockLayout.root.isVisible = progressLayoutVisible

        binding.progressBlockLayout.titleChip.isVisible = state.progressTitle.isNotEmpty()
        binding.progressBlockLayout.titleChip.text = state.progressTitle

        binding.progressDividerView.isVisible = progressLayoutVisible

        holidayDataAdapter.submitList(state.holidayDataItems)

        // The event is optional; when it is null, no snackbar and no eventShowed call happen here.
        state.uiEvent?.let(::showEvent)

        setupButtons(state)

        // Runs after setupButtons, because button visibility changes the height of the bottom bar
        // that this padding copies.
        updateNestedScrollViewPadding()
    }

    fun setupMenu(toolbar: Toolbar) {
        // Only the schedule item is handled here; any other item returns false and is left to
        // other handlers.
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.holiday_schedule_item -> {
                    presenter.onHolidayScheduleClick()

                    true
                }
                else -> false
            }
        }
    }

    /**
     * Messages, icon, tint, retry and dismiss behaviour are set only for UiEvent.Error. Any other
     * event shows the builder without them. presenter.eventShowed is called after every show.
     */
    fun showEvent(
        event: UiEvent,
        viewToFindParent: View = binding.snackbarRootLayout,
    ) {
        SnackbarBuilder(viewToFindParent).apply {
            if (event is UiEvent.Error) {
                setMessage(
                    event.error.toTextHolder().resolve(
                        context = viewToFindParent.context,
                    ),
                )

                setIconRes(R.drawable.ic_exclamation)
                setTintColor(R.color.statusColorFillNotify)

                // The retry button is added only when the error carries an action.
                event.retryAction?.let { retryAction ->
                    setAction(
                        titleRes = R.string.common_retry,
                        listener = retryAction,
                    )
                }

                setDismissible(event.isDismissible)
            }

            show()
        }

        presenter.eventShowed()
    }

    fun showTooltip(anchor: View) {
        // Analytics are sent on every tap, whether the toggle shows or hides the tooltip.
        tooltipHolder?.toggle(anchor)
        presenter.sendTooltipAnalytics()
    }

    /**
     * Sets the scroll view's bottom padding to the height of the bottom buttons bar so the last
     * content can scroll above it. Left, top and right padding are kept. Example: a bar 120 px
     * high gives bottom padding 120.
     */
    fun updateNestedScrollViewPadding() = with(binding) {
        val getNestedScrollViewBottomPadding: () -> Int = {
            bottomButtonsLayout.height
        }

        // Before the first layout, or while a layout is pending, the height may be stale. The
        // padding is then applied on the next layout change, and the listener removes itself so it
        // runs once.
        if (!bottomButtonsLayout.isLaidOut || bottomButtonsLayout.isLayoutRequested) {
            bottomButtonsLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {

                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    v.removeOnLayoutChangeListener(this)

                    scrollableLayout.setPadding(
                        scrollableLayout.paddingLeft,
                        scrollableLayout.paddingTop,
                        scrollableLayout.paddingRight,
                        getNestedScrollViewBottomPadding(),
                    )
                }
            })
        } else {
            scrollableLayout.setPadding(
                scrollableLayout.paddingLeft,
                scrollableLayout.paddingTop,
                scrollableLayout.paddingRight,
                getNestedScrollViewBottomPadding(),
            )
        }
    }

    fun setupHeaderState(state: UiState.Success) {
        // The header views are looked up on the root view; a missing one is reported by its resource name
        val root = binding.root
        // Holds the ID being looked up at each step, so when a lookup returns null, this names the
        // first missing view in order. Example: background found but plan_graph_title missing
        // reports plan_graph_title.
        var missingId = R.id.action_bar_background
        if (ViewBindings.findChildViewById<View>(root, R.id.action_bar_background) != null) {
            missingId = R.id.plan_graph_title
            val planGraphTitle = ViewBindings.findChildViewById<TextView>(root, R.id.plan_graph_title)
            if (planGraphTitle != null) {
                missingId = R.id.subtitle_text_view
                val subtitleTextView = ViewBindings.findChildViewById<TextView>(root, R.id.subtitle_text_view)
                if (subtitleTextView != null) {
                    missingId = R.id.title_layout
                    if (ViewBindings.findChildViewById<LinearLayout>(root, R.id.title_layout) != null) {
                        missingId = R.id.title_text_view
                        val titleTextView = ViewBindings.findChildViewById<TextView>(root, R.id.title_text_view)
                        if (titleTextView != null) {
                            missingId = R.id.toolbar_title_text_view
                            val toolbarTitleTextView =
                                ViewBindings.findChildViewById<TextView>(root, R.id.toolbar_title_text_view)
                            if (toolbarTitleTextView != null) {
                                planGraphTitle.isVisible = state.isPlanGraphChipVisible

                                // The same title is shown both in the expanded header and in the
                                // toolbar.
                                titleTextView.text = state.title.resolve(requireContext())
                                toolbarTitleTextView.text = state.title.resolve(requireContext())
                                subtitleTextView.text = state.subtitle.resolve(requireContext())
                                // Returning here skips the throw below, which is reached only when
                                // some lookup failed.
                                return
                            }
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        // Fails with a NullPointerException that names the missing view's resource.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    private fun setupButtons(state: UiState.Success) = with(binding) {
        // The edit row is shown if at least one of its two buttons is visible and is hidden only
        // when both are.
        editButtonsLayout.isVisible = state.leftMainButton.isVisible || state.rightMainButton.isVisible

        // Only the left button passes ButtonMode.TEXT as its enabled mode; the other two use
        // MainButtonUtil's default.
        MainButtonUtil.updateState(
            mainButton = leftMainButton,
            model = state.leftMainButton,
            enabledMode = ButtonMode.TEXT,
        )
        MainButtonUtil.updateState(
            mainButton = rightMainButton,
            model = state.rightMainButton,
        )
        MainButtonUtil.updateState(
            mainButton = mainButton,
            model = state.mainButton,
        )
    }

    /*
        Adapter
    */

    val holidayDataAdapter: HolidayDataAdapter
        get() = binding.dataBlockLayout.recyclerView.adapter as HolidayDataAdapter

    /**
     * Both adapters are read back from their RecyclerViews by cast. They must already be set on
     * those lists before processSuccess runs, or the cast throws.
     */
    internal val progressAdapter: ProgressAdapter
        get() = binding.progressBlockLayout.recyclerView.adapter as ProgressAdapter
}
