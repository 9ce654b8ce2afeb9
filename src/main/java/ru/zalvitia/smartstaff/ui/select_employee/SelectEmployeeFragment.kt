/*
 * A screen for picking employees. Its state is driven by a presenter that is created once from the
 * fragment arguments. The presenter is bound in onResume and unbound in onPause, and in between it
 * calls back into this view to push rows, paging, button visibility and the current screen state.
 * Search queries and button or row taps are forwarded to it. Setup has an order: attachPresenter
 * must run before the adapter is first used, and onViewCreated must create the error delegate
 * before updateState is called.
 */
package ru.zalvitia.smartstaff.ui.select_employee

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.mvp.Presenter
import io.reactivex.Flowable
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.SmartStaffSearchMenu
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.booleanArgument
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.intArgument
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.FragmentSelectEmployeeBinding
import ru.zalvitia.smartstaff.ui.select_employee.adapters.StaffsAdapter
import ru.zalvitia.smartstaff.ui.select_employee.models.IStaffItem

/**
 * Picks one employee (or several, with group selection) by name; the choice goes back to the
 * caller as a router result under resultKey.
 */
class SelectEmployeeFragment : BaseFragment(layoutId = R.layout.fragment_select_employee), SelectEmployeeView,
    SmartStaffSearchMenu {

    private val binding: FragmentSelectEmployeeBinding by ViewBindingProperty(this, FragmentSelectEmployeeBinding::bind)

    /**
     * Created only in attachPresenter and kept across later calls, so the same presenter survives
     * the view being recreated.
     */
    private lateinit var presenter: SelectEmployeePresenter

    private lateinit var errorViewableDelegate: ErrorViewable

    /**
     * A missing resultKey becomes an empty string when passed to the presenter.
     */
    private var resultKeyArgument: String? by stringArgument("resultKey", null)
    /**
     * 0 means no title was given, and the layout's own toolbar title is kept.
     */
    private var titleResIdArgument by intArgument(0, "titleResId")
    private var chatSelectionEnabledArgument by booleanArgument("chatSelectionEnabled")
    private var groupSelectionEnabledArgument by booleanArgument("groupSelectionEnabled")
    private var isInstantArgument by booleanArgument("isInstant")
    private var autonomousArgument by booleanArgument("autonomous")

    /**
     * Built lazily because it takes method references from the presenter, which does not exist
     * until attachPresenter has run. Access is unsynchronized, so it assumes the main thread.
     */
    private val staffsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        StaffsAdapter(presenter::onColleagueSelected, presenter::loadAppendEmployees)
    }

    override val iToolbar: Toolbar get() = binding.selectEmployeeToolbar

    override fun attachPresenter() {
        if (!::presenter.isInitialized) presenter = SelectEmployeePresenter(
            resultKeyArgument.orEmpty(),
            chatSelectionEnabledArgument,
            groupSelectionEnabledArgument,
            isInstantArgument,
        )
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun createOptionsMenu(): Menu = createDefaultMenu()

    override fun onQueryChanged(query: String) = presenter.userProduceQuery(query)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close icon appears only when the picker is opened as autonomous.
        if (titleResIdArgument != 0) iToolbar.setTitle(titleResIdArgument)
        if (autonomousArgument) iToolbar.setNavigationIcon(R.drawable.ic_close)
        with(binding.employeesRecyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = staffsAdapter
        }
        binding.selectButton.setClickListenerWithFeedback { presenter.onSelectButtonClicked() }
        // The retry action on the error view reloads the list from the start.
        errorViewableDelegate = DefaultErrorViewableDelegate(binding.contentHolderLayout) { presenter.loadRefreshEmployees() }
    }

    override fun onResume() {
        super.onResume()
        // Binding in onResume and unbinding in onPause means the presenter only reaches this view
        // while it is in the foreground.
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun getPagingListener(pagingConfig: PagingConfig): Flowable<LoadType> =
        binding.employeesRecyclerView.getPagingListener(pagingConfig)

    override fun updateStaffs(employees: List<IStaffItem>) = staffsAdapter.setStaffs(employees)

    override fun setIsProfileRecyclerViewAnimationEnabled(isEnabled: Boolean) {
        // A null animator turns item animations off, for example while a whole new result list is
        // swapped in.
        binding.employeesRecyclerView.itemAnimator = if (isEnabled) DefaultItemAnimator() else null
    }

    override fun setIsShownSelectButton(isShown: Boolean) {
        if (isShown) binding.selectButton.visible() else binding.selectButton.gone()
    }

    /**
     * Every state view is hidden first, so exactly one of loading, empty, list or error is shown
     * afterwards.
     */
    override fun updateState(state: SelectEmployeeView.State) {
        binding.loadingView.gone()
        binding.emptyView.gone()
        binding.employeesRecyclerView.gone()
        errorViewableDelegate.hideError()
        when (state) {
            SelectEmployeeView.State.Loading -> binding.loadingView.visible()
            SelectEmployeeView.State.Empty -> binding.emptyView.visible()
            SelectEmployeeView.State.Success -> binding.employeesRecyclerView.visible()
            is SelectEmployeeView.State.Error -> errorViewableDelegate.showError(state.error, null)
        }
    }

    override fun scrollEmployeesToTop() {
        binding.employeesRecyclerView.scrollToPosition(0)
    }

    companion object {
        /**
         * Every option goes into the arguments, so the fragment can be rebuilt with them after
         * recreation.
         */
        fun newInstance(
            resultKey: String?,
            titleResId: Int,
            chatSelectionEnabled: Boolean,
            groupSelectionEnabled: Boolean,
            isInstant: Boolean,
            autonomous: Boolean,
        ) = SelectEmployeeFragment().apply {
            resultKeyArgument = resultKey
            titleResIdArgument = titleResId
            chatSelectionEnabledArgument = chatSelectionEnabled
            groupSelectionEnabledArgument = groupSelectionEnabled
            isInstantArgument = isInstant
            autonomousArgument = autonomous
        }
    }
}
