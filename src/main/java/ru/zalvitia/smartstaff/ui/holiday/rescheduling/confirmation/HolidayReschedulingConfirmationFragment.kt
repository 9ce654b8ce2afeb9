/*
 * Shows a confirmation screen for rescheduling a holiday, with a presenter built from the fragment
 * arguments. The presenter sends UiState values to showUiState, which switches between the
 * loading, error and content layouts and, on success, fills the list and the confirm button. The
 * presenter is bound in onResume and unbound in onPause, so states arrive only while the fragment
 * is resumed. When a success state carries rescheduling data, the fragment posts it as a fragment
 * result, and the listener from the companion on the requesting screen navigates back and hands
 * the data on. One-shot data and events are reported back to the presenter once handled.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.confirmation

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import ru.zalvitia.smartstaff.databinding.FragmentHolidayConfirmationBinding
import app.mvp.Presenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.itemdecoration.LayoutSpacingItemDecoration
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.booleanArgument
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.invisible
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity
import ru.zalvitia.smartstaff.ui.ScreenByKey
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.ClickListeners
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.HolidayDataAdapter
import ru.zalvitia.smartstaff.ui.holiday.common.confirmation.HolidayConfirmationViewUtils
import ru.zalvitia.smartstaff.ui.holiday.common.confirmation.UiEvent

class HolidayReschedulingConfirmationFragment :
    BaseFragment(layoutId = R.layout.fragment_holiday_confirmation),
    HolidayReschedulingConfirmationView {

    private val binding: FragmentHolidayConfirmationBinding by ViewBindingProperty(this, FragmentHolidayConfirmationBinding::bind)

    /**
     * Assigned in onViewCreated, so showUiState must not run before the view exists or this
     * lateinit access throws.
     */
    private lateinit var errorViewableDelegate: ErrorViewable

    /**
     * onViewCreated takes bound references to this field, which read it at once, so
     * attachPresenter must have run by then.
     */
    private lateinit var presenter: HolidayReschedulingConfirmationPresenter

    /**
     * Both holiday ids default to blank, and attachPresenter rejects a blank value, so callers
     * must go through newInstance with real ids; closeTaskId alone may stay null.
     */
    private var argumentHolidayId: String by stringArgument(key = "holidayId", defaultValue = "")
    private var argumentCloseTaskId: String? by stringArgument<String?>(key = "closeTaskId", defaultValue = null)
    private var argumentOldHolidayId: String by stringArgument(key = "oldHolidayId", defaultValue = "")
    private var argumentIsReschedulingModification: Boolean by booleanArgument(key = "isReschedulingModification", defaultValue = false)

    companion object {
        // Shared by setFragmentResult in notifyAboutSuccessRescheduling and by the listener
        // registration, so the two must keep the same value.
        private const val FRAGMENT_RESULT_KEY = "HolidayReschedulingConfirmationFragment"
        private const val FRAGMENT_RESULT_DATA_PARAM_ID = "DATA"

        fun setFragmentResultListener(
            fragment: Fragment,
            backToScreenKey: String,
            action: (TaskSuccessDataEntity) -> Unit,
        ) {
            // Navigates to the screen under backToScreenKey before passing on the result. The
            // bundle must hold a TaskSuccessDataEntity under FRAGMENT_RESULT_DATA_PARAM_ID, or the
            // !! throws. The listener lives as long as the activity: the listening screen is stopped
            // in the back stack when the confirmation on top sends the result.
            fragment.parentFragmentManager.setFragmentResultListener(FRAGMENT_RESULT_KEY, fragment.requireActivity()) { _, bundle ->
                RouterHolder.router.navigateTo(ScreenByKey(backToScreenKey))
                action.invoke(bundle.getParcelable<TaskSuccessDataEntity>(FRAGMENT_RESULT_DATA_PARAM_ID)!!)
            }
        }

        fun newInstance(
            holidayId: String,
            oldHolidayId: String,
            isReschedulingModification: Boolean,
            closeTaskId: String?,
        ): HolidayReschedulingConfirmationFragment = HolidayReschedulingConfirmationFragment().apply {
            // Written after construction through the argument delegates, so attachPresenter later
            // reads the values back from the same keys.
            argumentHolidayId = holidayId
            argumentOldHolidayId = oldHolidayId
            argumentIsReschedulingModification = isReschedulingModification
            argumentCloseTaskId = closeTaskId
        }

    }

    /**
     * Casts whatever adapter is set, so it only works after onViewCreated has installed a
     * HolidayDataAdapter; a null adapter makes the cast throw.
     */
    private val holidayDataAdapter: HolidayDataAdapter
        get() = binding.holidayInfoRecyclerView.adapter as HolidayDataAdapter

    private fun notifyAboutSuccessRescheduling(successData: TaskSuccessDataEntity) {
        // The result goes out before the presenter is told, so it is already posted when the
        // presenter clears the success data.
        this.setFragmentResult(FRAGMENT_RESULT_KEY, bundleOf(FRAGMENT_RESULT_DATA_PARAM_ID to successData))
        presenter.notifiedAboutSuccessRescheduling()
    }

    private fun processSuccess(state: HolidayReschedulingConfirmationView.UiState.Success) = with(binding) {
        holidayDataAdapter.submitList(state.items)
        confirmButton.setLoading(state.confirmButtonIsLoading)
        // The success data is sent once; the presenter then clears it from the state.
        state.successReschedulingData?.let { notifyAboutSuccessRescheduling(it) }
        state.uiEvent?.let { showEvent(it) }
    }

    private fun showEvent(event: UiEvent) {
        HolidayConfirmationViewUtils.showEvent(event, binding.snackbarRootLayout)
        // Telling the presenter that the event was shown keeps the next state from showing the
        // same snackbar again.
        presenter.eventShowed()
    }

    override fun attachPresenter() {
        // The guard keeps one presenter for the fragment's lifetime, so a recreated view rebinds
        // to the same presenter and its state. For example, newInstance("", "b", false, null)
        // fails here with "Holiday id was not provided".
        if (!::presenter.isInitialized) {
            if (argumentHolidayId.isBlank()) {
                throw IllegalArgumentException("Holiday id was not provided")
            }
            if (argumentOldHolidayId.isBlank()) {
                throw IllegalArgumentException("Old holiday id was not provided")
            }
            presenter = HolidayReschedulingConfirmationPresenter(
                argumentHolidayId,
                argumentOldHolidayId,
                argumentIsReschedulingModification,
                argumentCloseTaskId,
            )
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onBackPressed(): Boolean {
        // The presenter hears about back first; the return value still comes from the default
        // handling.
        presenter.onBackPressed()
        return super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Unbinding on pause stops state delivery to a view that is no longer in front; onResume
        // binds it again.
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            setActionBarWithDefaults(toolbar, true)
            toolbar.title = getString(R.string.common_holiday_rescheduling)
            toolbar.subtitle = getString(R.string.holiday_rescheduling_confirmation_subtitle)

            errorViewableDelegate = DefaultErrorViewableDelegate(errorLayout)

            val listeners = ClickListeners(
                presenter::onItemClick,
                presenter::onItemFirstButtonClick,
                presenter::onItemSecondButtonClick,
            )
            holidayInfoRecyclerView.adapter = HolidayDataAdapter(listeners)
            // Only item_holiday_data is given spacing: Rect(left 16dp, top 12dp, right 16dp,
            // bottom 12dp). Other item layouts are not in the map.
            holidayInfoRecyclerView.addItemDecoration(
                LayoutSpacingItemDecoration(
                    mapOf(
                        R.layout.item_holiday_data to Rect(
                            16.dpToPx(),
                            12.dpToPx(),
                            16.dpToPx(),
                            12.dpToPx()
                        ),
                    )
                )
            )

            confirmButton.text = getString(R.string.holiday_rescheduling_confirm_button_text)
            confirmButton.setClickListenerWithFeedback {
                // The click only forwards to the presenter, which reports progress back through
                // confirmButtonIsLoading in the next Success state.
                presenter.onConfirmClick()
            }
        }
    }

    override fun showUiState(state: HolidayReschedulingConfirmationView.UiState): Unit = with(binding) {
        // Each branch sets all three areas, loading, error and content, so nothing from the
        // previous state stays visible whatever order states arrive in.
        when (state) {
            HolidayReschedulingConfirmationView.UiState.Loading -> {
                loadingLayout.root.visible()
                errorViewableDelegate.hideError()
                contentLayout.invisible()
            }

            is HolidayReschedulingConfirmationView.UiState.Success -> {
                contentLayout.visible()
                errorViewableDelegate.hideError()
                loadingLayout.root.invisible()
                processSuccess(state)
            }

            is HolidayReschedulingConfirmationView.UiState.Error -> {
                // The retry callback comes with the state, so the error view calls whatever action
                // the presenter attached to this failure.
                errorViewableDelegate.showError(state.error, state.onRetry)
                contentLayout.invisible()
                loadingLayout.root.invisible()
            }
        }
    }
}
