package ru.zalvitia.smartstaff.ui.holiday.planning.confirmation

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.core.os.bundleOf
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.itemdecoration.LayoutSpacingItemDecoration
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.invisible
import ru.zalvitia.smartstaff.core.utils.extensions.parcelableArgument
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.databinding.FragmentHolidayConfirmationBinding
import ru.zalvitia.smartstaff.interactors.holiday.planning.confirmation.model.HolidayConfirmationEntity
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.ClickListeners
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.HolidayDataAdapter
import ru.zalvitia.smartstaff.ui.holiday.common.confirmation.HolidayConfirmationViewUtils
import ru.zalvitia.smartstaff.ui.holiday.common.confirmation.UiEvent
import ru.zalvitia.smartstaff.ui.holiday.common.util.MainButtonUtil

class HolidayConfirmationFragment :
    BaseFragment(layoutId = R.layout.fragment_holiday_confirmation),
    HolidayConfirmationView {

    private val binding by ViewBindingProperty(this, FragmentHolidayConfirmationBinding::bind)
    private lateinit var errorViewableDelegate: ErrorViewable

    override fun attachPresenter() {
        // The presenter is created only once; later calls keep the existing one and its state. A
        // missing "model" argument throws IllegalArgumentException here.
        if (!::presenter.isInitialized) {
            val model = requireNotNull(argumentModel) { "Model was not provided" }
            presenter = HolidayConfirmationPresenter(model)
        }
    }

    /**
     * The presenter is told first. The return value is still the default back handling.
     */
    override fun onBackPressed(): Boolean {
        presenter.onBackPressed()
        return super.onBackPressed()
    }

    override fun onHolidayCreateOrUpdate() {
        this.setFragmentResult("holiday-plan-detail-fragment-update-screen", Bundle())
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    /**
     * The presenter is bound only between onResume and onPause, so it can only reach this view
     * while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    /**
     * The cast holds only after onViewCreated has set the adapter. Reading it earlier throws.
     */
    private val holidayDataAdapter: HolidayDataAdapter
        get() = binding.holidayInfoRecyclerView.adapter as HolidayDataAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBarWithDefaults(binding.toolbar, homeAsUp = true)

        errorViewableDelegate = DefaultErrorViewableDelegate(binding.errorLayout)

        with(binding) {
            // The bound references read the lateinit presenter, so attachPresenter must have run
            // before this point or this throws UninitializedPropertyAccessException.
            holidayInfoRecyclerView.adapter = HolidayDataAdapter(
                clickListeners = ClickListeners(
                    itemClick = presenter::onItemClick,
                    buttonLeftClick = presenter::onItemFirstButtonClick,
                    buttonRightClick = presenter::onItemSecondButtonClick
                )
            )

            // Adds 16dp horizontal and 12dp vertical spacing, only around item_holiday_data rows.
            // Other view types get none.
            holidayInfoRecyclerView.addItemDecoration(
                LayoutSpacingItemDecoration(
                    mapOf(
                        R.layout.item_holiday_data to Rect(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
                    )
                )
            )

            confirmButton.text = getString(R.string.holiday_confirm_add_holiday)
        }
    }

    /**
     * Each branch leaves exactly one of loading, content or error visible. Content uses invisible,
     * so it keeps its layout space.
     */
    override fun showUiState(state: HolidayConfirmationView.UiState) {
        when (state) {
            HolidayConfirmationView.UiState.Loading -> {
                binding.loadingLayout.root.visible()
                errorViewableDelegate.hideError()
                binding.contentLayout.invisible()
            }

            is HolidayConfirmationView.UiState.Success -> {
                binding.contentLayout.visible()
                errorViewableDelegate.hideError()
                binding.loadingLayout.root.invisible()

                processSuccess(state)
            }

            is HolidayConfirmationView.UiState.Error -> {
                errorViewableDelegate.showError(
                    error = state.error,
                    retryListener = state.onRetry
                )
                binding.contentLayout.invisible()
                binding.loadingLayout.root.invisible()
            }
        }
    }

    private fun processSuccess(state: HolidayConfirmationView.UiState.Success) {
        holidayDataAdapter.submitList(state.items)
        MainButtonUtil.updateState(binding.confirmButton, state.confirmButtonState)
        // A non-null event is shown on every Success state that carries it, so eventShowed is
        // reported after each one.
        state.uiEvent?.also(::showEvent)
    }

    private fun showEvent(uiEvent: UiEvent) {
        HolidayConfirmationViewUtils.showEvent(
            event = uiEvent,
            rootView = binding.snackbarRootLayout
        )
        presenter.eventShowed()
    }

    /**
     * Assigned only in attachPresenter.
     */
    private lateinit var presenter: HolidayConfirmationPresenter

    override fun getPresenter(): Presenter<out PresenterView> {
        return presenter
    }

    companion object {

        /**
         * The model goes through the "model" argument, which attachPresenter reads back.
         */
        fun newInstance(model: HolidayConfirmationEntity): HolidayConfirmationFragment {
            return HolidayConfirmationFragment().apply {
                this.argumentModel = model
            }
        }
    }

    private var argumentModel: HolidayConfirmationEntity? by parcelableArgument(key = "model", defaultValue = null)
}
