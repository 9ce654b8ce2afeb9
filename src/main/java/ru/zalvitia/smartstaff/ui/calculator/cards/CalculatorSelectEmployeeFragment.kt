/*
 * Shows a searchable list of employees for a calculator action, lets the user mark one, and hands
 * the chosen employee to a connector before going back. The action is kept in the arguments
 * bundle, and attachPresenter builds the presenter from it. The presenter is bound in onResume and
 * unbound in onPause. While bound, it drives the render methods: they switch between the loading,
 * content and error panels, fill the list with the current mark, and deliver the pick through
 * submitSelectedEmployee. Search text is exposed as a flow built on the toolbar SearchView, so
 * createOptionsMenu must run before that flow is read.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards

import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.properties.Delegates
import ru.zalvitia.smartstaff.R.id as ViewIds
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.data.api.model.calculator.EmployeeCalculatorValueObject
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel
import ru.zalvitia.smartstaff.ui.common.BaseFragment
import ru.zalvitia.smartstaff.ui.common.IPresenter
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.ui.select_employee.adapters.StaffsAdapter
import ru.zalvitia.smartstaff.ui.select_employee.models.StaffItem
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.utils.extensions.gone
import ru.zalvitia.smartstaff.utils.extensions.setBackNavigation
import ru.zalvitia.smartstaff.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.window_insets_observer.SoftwareKeyboardWindowInsetsObserver

/**
 * Фрагмент выбора сотрудника для выполнения действия.
 */
@ExperimentalStdlibApi
class CalculatorSelectEmployeeFragment(
    action: CalculatorActionPresentationModel? = null,
    private val selectEmployeeConnector: SelectEmployeeConnector? = null
) : BaseFragment(), CalculatorSelectEmployeeView {

    init {
        // Kept in the arguments, so the screen that the fragment manager brings back after the
        // process was restored loads the same employees; its selection then goes to no connector.
        if (action != null) arguments = Bundle().apply { putParcelable(KEY_ACTION, action) }
    }

    /**
     * Assigned only in attachPresenter; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: CalculatorSelectEmployeePresenter

    /**
     * Built on the first error of each view, from that view; the retry action reloads the
     * employee list. No locking, since it is only touched from UI callbacks.
     */
    private var errorDelegate: Pair<ViewGroup, DefaultErrorViewableDelegate>? = null
    /**
     * The cached delegate is reused only if it was built for this exact container instance
     * (identity check). After the view is recreated, the container differs, so a new delegate is
     * built and replaces the cached pair.
     */
    private val selectEmployeeErrorDelegate
        get() = requireView().findViewById<ViewGroup>(ViewIds.errorLayout).let { container ->
            errorDelegate?.takeIf { it.first === container }?.second
                ?: DefaultErrorViewableDelegate(container, true) { presenter.loadEmployees() }
                    .also { errorDelegate = container to it }
        }

    /**
     * Assigned in createOptionsMenu; reading it before that throws IllegalStateException.
     */
    private var searchView: androidx.appcompat.widget.SearchView by Delegates.notNull()

    /**
     * Forces the search action always onto the toolbar and already expanded. The negative left
     * padding pulls the field toward the start edge. It then restyles the inner text field and the
     * close icon.
     */
    private fun buildSearchView(menu: Menu): SearchView {
        val item = menu.findItem(R.id.action_search)
        val view = item.actionView as SearchView
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        view.isIconified = false
        view.setPadding(
            -resources.getDimension(R.dimen.search_view_padding_start).toInt(),
            view.paddingTop,
            view.paddingEnd,
            view.paddingBottom
        )
        view.findViewById<EditText>(R.id.search_src_text).apply {
            setTextColor(ContextCompat.getColor(context, R.color.dark))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_extra_large))
            typeface = ResourcesCompat.getFont(context, R.font.roboto)
            // setTextCursorDrawable exists only from API 29, so older devices keep the default
            // cursor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setTextCursorDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.text_cursor))
            }
        }
        view.findViewById<ImageView>(R.id.search_close_btn).setImageResource(R.drawable.ic_close)
        return view
    }

    /**
     * Builds the presenter only once, so later calls keep the same instance and its state.
     * requireArguments throws if the fragment has no arguments, and requireNotNull throws if the
     * action is missing.
     */
    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            presenter = CalculatorSelectEmployeePresenter(requireNotNull(requireArguments().getParcelable(KEY_ACTION)))
        }
    }

    /**
     * Clearing the menu first stops repeated calls from stacking a second search item. Assigning
     * searchView here is what makes the query flow usable.
     */
    override fun createOptionsMenu(): Menu {
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolbarEmployees)
        return toolbar.menu.apply {
            clear()
            toolbar.inflateMenu(R.menu.search)
            setBackNavigation(toolbar, true)
            searchView = buildSearchView(this)
        }
    }

    /**
     * Each read creates a new flow seeded with the current query and replaces the SearchView
     * listener, so only the flow from the latest read keeps receiving text. Because it is a
     * StateFlow, equal consecutive values are dropped: typing "ann" and then submitting "ann"
     * emits once.
     */
    override val searchViewTextChangedFlow: Flow<String> get() {
        val queryFlow = MutableStateFlow(searchView.query.toString())
        searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {

            // Returning false leaves the SearchView's own handling in place.
            override fun onQueryTextChange(newText: String?): Boolean {
                queryFlow.value = newText.orEmpty()
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                queryFlow.value = query.orEmpty()
                return false
            }
        })
        return queryFlow
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_calculator_select_employee, container, false)
    }

    /**
     * Unbinding on pause and binding on resume means the presenter pushes to the view only while
     * it is in the foreground.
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
        // Registered on the view lifecycle, so the keyboard insets observer is dropped together
        // with the view.
        viewLifecycleOwner.lifecycle.addObserver(SoftwareKeyboardWindowInsetsObserver(
            requireView().findViewById(ViewIds.contentLayout),
            requireView().findViewById(ViewIds.rootView)
        ))

        requireView().findViewById<Toolbar>(ViewIds.toolbarEmployees).also { setBackNavigation(it, true) }

        // The presenter answers this click through submitSelectedEmployee when it has a selection
        // to deliver.
        requireView().findViewById<View>(ViewIds.btnSelectEmployee)
            .setClickListenerWithFeedback(false, 0L) { presenter.getSelectedEmployee() }

        requireView().findViewById<RecyclerView>(ViewIds.employeesRecycler).apply {
            // A tap passes only the item's id to the presenter; the selection mark changes only
            // through a later renderEmployees call.
            adapter = StaffsAdapter({
                presenter.notifyEmployeeWasSelected(it.id)
            })
        }
        requireView().findViewById<RecyclerView>(ViewIds.employeesRecycler).apply {
            layoutManager = LinearLayoutManager(this@CalculatorSelectEmployeeFragment.context)
        }
    }

    /**
     * Replaces the adapter's whole list. The cast relies on the StaffsAdapter set in
     * onViewCreated. With ids a, b, c and selectedEmployeeId "b", only the second item is flagged.
     */
    override fun renderEmployees(
        employees: List<EmployeeCalculatorValueObject>,
        selectedEmployeeId: String?
    ) {
        requireView().findViewById<RecyclerView>(ViewIds.employeesRecycler)
            .also { recycler -> (recycler.adapter as StaffsAdapter).setStaffs(employees.map { employee ->
                StaffItem.from(employee).also {
                    // A null selectedEmployeeId flags no item unless an employee id is also null.
                    if (employee.id == selectedEmployeeId) it.isSelected = true
                }
            })
        }
    }

    /**
     * A disabled state removes the button from the layout instead of greying it out.
     */
    override fun renderSelectButtonState(isEnabled: Boolean) {
        if (isEnabled) requireView().findViewById<View>(ViewIds.btnSelectEmployee).visible(true)
        else requireView().findViewById<View>(ViewIds.btnSelectEmployee).gone()
    }

    /**
     * Each state shows exactly one of the error, loading and content panels. Updated always shows
     * the select button, so a later renderSelectButtonState call decides whether it stays.
     */
    override fun renderState(state: CalculatorSelectEmployeeView.State) {
        when (state) {
            CalculatorSelectEmployeeView.State.Loading -> {
                requireView().findViewById<View>(ViewIds.errorLayout).gone()
                requireView().findViewById<View>(ViewIds.loadingLayout).visible(true)
                requireView().findViewById<View>(ViewIds.contentLayout).gone()
                requireView().findViewById<View>(ViewIds.btnSelectEmployee).gone()
            }
            CalculatorSelectEmployeeView.State.Updated -> {
                requireView().findViewById<View>(ViewIds.errorLayout).gone()
                requireView().findViewById<View>(ViewIds.loadingLayout).gone()
                requireView().findViewById<View>(ViewIds.contentLayout).visible(true)
                requireView().findViewById<View>(ViewIds.btnSelectEmployee).visible(true)
            }
            is CalculatorSelectEmployeeView.State.Error -> {
                requireView().findViewById<View>(ViewIds.loadingLayout).gone()
                requireView().findViewById<View>(ViewIds.contentLayout).gone()
                requireView().findViewById<View>(ViewIds.errorLayout).visible(true)
                requireView().findViewById<View>(ViewIds.btnSelectEmployee).gone()
                // The first call for a view creates its error delegate.
                selectEmployeeErrorDelegate.showError(AppError.ErrorFactory.fromThrowableOrDefault(state.error, null), null)
            }
        }
    }

    /**
     * After restoration there is no connector, so the pick is dropped and only back navigation
     * happens.
     */
    override fun submitSelectedEmployee(selectedEmployee: EmployeeCalculatorValueObject) {
        selectEmployeeConnector?.onEmployeeSelected(selectedEmployee)
        activity?.onBackPressed()
    }

    companion object {
        private const val KEY_ACTION = "CalculatorSelectEmployeeFragment_action"

        /**
         * The only way to attach a connector; it is kept in a field and not in the arguments, so
         * it does not survive the fragment being recreated.
         */
        fun newInstance(action: CalculatorActionPresentationModel, selectEmployeeConnector: SelectEmployeeConnector) =
            CalculatorSelectEmployeeFragment(action, selectEmployeeConnector)
    }
}
