/*
 * Shows a paged list of colleagues under sticky group headers, with a search field that has filter
 * chips. It can also be embedded in another screen as a single-selection or multi-selection
 * picker. It acts as a passive view: input from the recycler adapter, the header decoration, the
 * search field and fragment results is forwarded to ColleaguesPresenter. The presenter drives the
 * screen back through ColleaguesView callbacks such as updateState, setColleagues and
 * updateSearchSelectionView. The presenter is bound in onResume and unbound in onPause. Host
 * screens configure the fragment through newInstance arguments and setters for item-click,
 * add-button and checked-staff callbacks.
 */
package ru.zalvitia.smartstaff.ui.colleagues

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.utils.PhoneFormatter
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.mvp.Presenter
import ru.zalvitia.smartstaff.ui.tabs.BottomNavigationViewHolder
import io.reactivex.Flowable
import java.util.UUID
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.itemdecoration.StickyHeaderItemDecoration
import ru.zalvitia.smartstaff.core.ui.itemdecoration.StickyHeaderWithShadowDecoration
import ru.zalvitia.smartstaff.core.utils.KeyboardUtils
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.booleanArgument
import ru.zalvitia.smartstaff.core.utils.extensions.dialPhone
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.hideKeyboardOnScroll
import ru.zalvitia.smartstaff.core.utils.extensions.intArgument
import ru.zalvitia.smartstaff.core.utils.extensions.serializableArgument
import ru.zalvitia.smartstaff.core.utils.extensions.stringArrayListArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.sendEmail
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.window_insets_observer.ColleaguesFragmentWindowInsetsObserver
import ru.zalvitia.smartstaff.core.utils.window_insets_observer.SoftwareKeyboardWindowInsetsObserver
import ru.zalvitia.smartstaff.databinding.FragmentColleaguesBinding
import ru.zalvitia.smartstaff.ui.colleagues.adapters.IStaffAdapterActions
import ru.zalvitia.smartstaff.ui.colleagues.adapters.SearchSelectionAdapter
import ru.zalvitia.smartstaff.ui.colleagues.adapters.StaffsRecyclerAdapter
import ru.zalvitia.smartstaff.ui.colleagues.models.EmployeeFilterItem
import ru.zalvitia.smartstaff.ui.colleagues.models.GroupHeaderItem
import ru.zalvitia.smartstaff.ui.colleagues.models.IStaffItem
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel
import ru.zalvitia.smartstaff.ui.tabs.OnTabReselectedListener
import ru.zalvitia.smartstaff.utils.SnackbarUtils
import app.tooltip.Tooltip

class ColleaguesFragment : BaseFragment(layoutId = R.layout.fragment_colleagues),
    ColleaguesView, OnTabReselectedListener {

    companion object {

        /**
         * Read once from application resources when the class loads. It is the MotionLayout
         * transition length and also the delay before the cancel button's enabled state is
         * changed.
         */
        private val animationTransitionDuration =
            BasicApp.context.resources.getInteger(R.integer.standard_animation_duration_in_millis)

        /**
         * Values are written through the argument delegates below, keyed by names such as
         * "embedded" and "selectionLimit". A selectionLimit of -1 means no limit is ever passed to
         * the presenter (see onViewCreated).
         */
        fun newInstance(
            isEmbedded: Boolean = false,
            isMultiSelectionEnabled: Boolean = false,
            selectionLimit: Int = -1,
            disabledUserList: ArrayList<String> = ArrayList(),
            selectedUserList: ArrayList<StaffItemPresentationModel> = ArrayList(),
        ) =
            ColleaguesFragment().apply {
                this.isEmbeddedArgument = isEmbedded
                this.isMultiSelectionEnabledArgument = isMultiSelectionEnabled
                this.selectionLimitArgument = selectionLimit
                this.disabledUserListArgument = disabledUserList
                this.selectedUserListArgument = selectedUserList
            }

    }

    /**
     * Created in attachPresenter only if not yet initialized, so the same presenter instance is
     * kept when attachPresenter runs again.
     */
    internal lateinit var presenter: ColleaguesPresenter

    private val binding by ViewBindingProperty(this, FragmentColleaguesBinding::bind)
    /**
     * One instance is shared by the staff adapter and the fragment-result listeners, so swipe
     * actions and dialog results take the same path.
     */
    private val actionsListener = ActionPerformedListener()

    /**
     * Host callbacks. While customItemClickListener is null, item clicks fall back to
     * presenter.onColleagueItemClick.
     */
    private var onAddButtonClickedListener: (() -> Unit)? = null
    private var customItemClickListener: ((item: StaffItemPresentationModel) -> Unit)? = null
    private var onStaffCheckedListener: ((staff: List<StaffItemPresentationModel>) -> Unit)? = null

    private lateinit var errorViewableDelegate: ErrorViewable

    /**
     * Lazy, so it is built on first use in setupSearchSelectionView. Picking a filter hides the
     * keyboard and re-runs the search with the current field text plus that item's type.
     */
    private val searchAdapter: SearchSelectionAdapter by lazy {
        SearchSelectionAdapter {
            hideKeyboard()
            presenter.updateSearch(binding.searchEditText.text.toString(), it.type)
        }
    }

    /**
     * Rebuilt at the end of each onViewCreated and cleared in onDestroyView, because it wraps a
     * view from the binding.
     */
    private var tooltipHolder: Tooltip? = null

    private var disabledUserListArgument by stringArrayListArgument("disabledUserList", ArrayList())
    private var selectedUserListArgument by serializableArgument<ArrayList<StaffItemPresentationModel>>(ArrayList(), "selectedUserList")

    private var isEmbeddedArgument by booleanArgument("embedded", false)

    private var isMultiSelectionEnabledArgument by booleanArgument("multiselection", false)
    private var selectionLimitArgument by intArgument(-1, "selectionLimit")


    /**
     * The guard keeps an existing presenter when attachPresenter runs again.
     */
    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            presenter =
                ColleaguesPresenter(isEmbeddedArgument, disabledUserListArgument, selectedUserListArgument)
        }
    }

    /**
     * The toolbar's own menu is cleared and returned, so any items already in it are removed.
     */
    override fun createOptionsMenu(): Menu = binding.colleaguesToolbar.menu.apply { clear() }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onDestroyView() {
        super.onDestroyView()

        tooltipHolder = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pinning is offered only outside embedded mode, and embedded mode uses simple selection.
        // The two lambdas request the next page of colleagues and report that the selection limit
        // was exceeded.
        val adapter = StaffsRecyclerAdapter(
            requireContext(),
            actionsListener,
            { presenter.loadColleagues() },
            isPinAvailable = !isEmbeddedArgument,
            isMultiSelectionEnabled = isMultiSelectionEnabledArgument,
            isSimpleSelection = isEmbeddedArgument,
            { presenter.onLimitExceeded() }
        )
        with (binding.colleaguesRecyclerView) {
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(StickyHeaderWithShadowDecoration(this, adapter, OnHeaderClick()))
            this.adapter = adapter


            // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls after
            // notifying the presenter.
            setOnTouchListener{ _: View, _: MotionEvent ->
                presenter.onScroll()
                false
            }
            // Any scroll change hides the tooltip, so it does not stay detached from the row it
            // points at.
            setOnScrollChangeListener { _, _, _, _, _ ->
                tooltipHolder?.hide(true)
            }
            hideKeyboardOnScroll(this)
        }
        (parentFragment as? BottomNavigationViewHolder)?.let {
            viewLifecycleOwner.lifecycle.addObserver(ColleaguesFragmentWindowInsetsObserver(it, view))
        } ?: run {
            // getOrNull(1) yields null when the activity holds fewer than two fragments.
            val detailsFragment = requireActivity().supportFragmentManager.fragments.getOrNull(1)

            viewLifecycleOwner.lifecycle.addObserver(
                SoftwareKeyboardWindowInsetsObserver(binding.root, detailsFragment?.view ?: view)
            )
        }

        binding.searchEditText.addTextChangedListener(textChangedListener)

        // The retry action of the error view reloads the initial data.
        errorViewableDelegate = DefaultErrorViewableDelegate(binding.containerLayout) { presenter.loadInitialData() }
        setupMotionLayout()
        setupSearchSelectionView()

        // The result key doubles as the bundle key. A missing string becomes "", which
        // onMailClicked handles by showing the no-mail snackbar.
        setFragmentResultListener("mail_clicked") { key, bundle ->
            actionsListener.onMailClicked(bundle.getString(key) ?: "")
        }
        setFragmentResultListener("phone_clicked") { key, bundle ->
            actionsListener.onCallClicked(bundle.getString(key) ?: "")
        }
        // The favorite state is toggled by passing the inverse of the item's current isFavorite.
        // The non-null assertion throws if the result carries no item.
        setFragmentResultListener("pin_clicked") { key, bundle ->
            val data = bundle.getParcelable<StaffItemPresentationModel>(key)
            actionsListener.onFavoritePinClick(!(data!!.isFavorite), data)
        }

        // Embedded mode hides the toolbar and the search controls and removes the MotionLayout
        // padding.
        if (isEmbeddedArgument) {
            binding.colleaguesToolbar.gone()
            binding.searchEditText.gone()
            binding.colleaguesMotionLayout.setPadding(0, 0, 0, 0)
            binding.searchImageView.gone()
        }

        binding.addButton.setClickListenerWithFeedback {
            onAddButtonClickedListener?.invoke()
        }

        // -1 is the default argument, so only an explicit limit reaches the presenter.
        if (selectionLimitArgument != -1)
            presenter.setSelectionStaffLimit(selectionLimitArgument)

        // The tooltip keeps a 64 dp margin from screen edges and uses a 10 000 ms duration.
        tooltipHolder = Tooltip(binding.tooltipLayout.tooltip, edgeMargin = dpToPx(64f), durationMillis = 10000L)
    }

    /**
     * Receives header taps from the sticky header decoration. The list is scrolled to the tapped
     * header's adapter position after the presenter is notified.
     */
    inner class OnHeaderClick : StickyHeaderItemDecoration.HeaderClickListener {
        override fun onHeaderClicked(position: Int) {
            hideKeyboard()
            presenter.onHeaderClicked(position)
            binding.colleaguesRecyclerView.scrollToPosition(position)
        }
    }

    private fun getStaffsRecyclerAdapter() =
        (binding.colleaguesRecyclerView.adapter as StaffsRecyclerAdapter)

    /**
     * The search field's touch handler is installed only once filters have loaded. On ACTION_UP it
     * restores the last search item, animates to the search layout and enables the cancel button
     * after the animation. The analytics event is sent for every touch event the listener
     * receives. Returning false lets the EditText still take focus and place the cursor.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onFiltersLoaded() {
        binding.searchEditText.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                presenter.selectLastSearchItem(binding.searchEditText.text.toString())
                binding.colleaguesMotionLayout.transitionToEnd()
                fixSearchViewClickableArea(false, animationTransitionDuration.toLong())
            }
            presenter.addAnalyticEvent("search field", name = "поиск")
            false
        }
    }

    override fun onResume() {
        super.onResume()

        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()

        presenter.unbind()
    }

    /**
     * The list scrolls to the top only when the fragment is at least RESUMED.
     */
    override fun onTabReselected(isTabClicked: Boolean) {
        val isBackExecution = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

        if (isBackExecution)
            binding.colleaguesRecyclerView.smoothScrollToPosition(0)
    }

    /**
     * Every edit sends the whole field text to the presenter. onCancelSearchClick detaches this
     * watcher while it clears the field.
     */
    private val textChangedListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                       after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                   count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            presenter.updateSearch(s.toString())
        }
    }

    /**
     * All content layouts and the error are hidden first, so exactly one of loading, list, empty
     * or error is visible for each state.
     */
    override fun updateState(state: ColleaguesView.State) {
        binding.loadingLayout.root.visibility = View.GONE
        binding.colleaguesRecyclerView.visibility = View.GONE
        binding.noDataLayout.root.visibility = View.GONE
        errorViewableDelegate.hideError()

        when (state) {
            ColleaguesView.State.Loading -> {
                binding.loadingLayout.root.visibility = View.VISIBLE
            }
            ColleaguesView.State.Success -> {
                binding.colleaguesRecyclerView.visibility = View.VISIBLE
            }
            is ColleaguesView.State.Error -> {
                errorViewableDelegate.showError(state.error, null)
            }
            ColleaguesView.State.Empty -> {
                binding.noDataLayout.root.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The change is posted with a delay so it lands after the MotionLayout transition. Passing
     * false enables the cancel button and passing true disables it. Setup calls it with true and
     * 0, so the button starts disabled.
     */
    private fun fixSearchViewClickableArea(isSearchViewExpanded: Boolean, delay: Long) {
        binding.cancelButton.postDelayed({
            binding.cancelButton.isEnabled = !isSearchViewExpanded
            binding.cancelButton.isClickable = !isSearchViewExpanded
        }, delay)
    }

    /**
     * The watcher is removed before clearing so the cleared text does not trigger an updateSearch
     * call. Leaving search mode is done through quitSearchMode instead, and the watcher is then
     * reattached for later typing.
     */
    private fun onCancelSearchClick(view: View) {
        binding.searchEditText.removeTextChangedListener(textChangedListener)
        binding.searchEditText.text?.clear()
        presenter.quitSearchMode()
        hideKeyboard()
        binding.searchEditText.addTextChangedListener(textChangedListener)
        binding.colleaguesMotionLayout.transitionToStart()
        fixSearchViewClickableArea(true, animationTransitionDuration.toLong())
        presenter.addAnalyticEvent("button", name = "отменить")
    }

    /**
     * Links the start and end constraint sets, which search mode animates between.
     */
    private fun setupMotionLayout() {
        binding.colleaguesMotionLayout.setTransition(R.id.start, R.id.end)
        binding.colleaguesMotionLayout.setTransitionDuration(animationTransitionDuration)
        fixSearchViewClickableArea(true, 0)
        binding.cancelButton.setOnClickListener(::onCancelSearchClick)
    }

    /**
     * The null check keeps the adapter from being reattached when the view is set up again. Change
     * animations are turned off, and the cast assumes the default animator is a
     * SimpleItemAnimator.
     */
    private fun setupSearchSelectionView() {
        if (binding.searchSelectionRecyclerView.adapter == null) {
            with (binding.searchSelectionRecyclerView) {
                adapter = searchAdapter
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                setHasFixedSize(true)
            }
        }
    }

    override fun updateSearchSelectionView(items: List<EmployeeFilterItem>) {
        searchAdapter.submitList(items)
    }

    override fun setEmptyDescriptionFlow(description: String) {
        binding.noDataLayout.tvDescription.text = description
    }

    /**
     * The scroll runs in the adapter callback, after the new list has been applied, so it reaches
     * the top of the updated data.
     */
    override fun setColleagues(colleagues: List<IStaffItem>, searchText: String?, shouldScroll: Boolean) {
        getStaffsRecyclerAdapter().setStaffs(colleagues, searchText) {
            if (shouldScroll)
                binding.colleaguesRecyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * Rebinding the row through notifyItemChanged restores it to its unswiped layout.
     */
    override fun closeSwipeLayout(index: Int) {
        getStaffsRecyclerAdapter().notifyItemChanged(index)
    }

    /**
     * A null animator turns off item animations entirely.
     */
    override fun setIsProfileRecyclerViewAnimationEnabled(isEnabled: Boolean) {
        binding.colleaguesRecyclerView.itemAnimator =
            if (isEnabled) DefaultItemAnimator()
            else null
    }

    override fun getPagingListener(pagingConfig: PagingConfig): Flowable<LoadType> =
        binding.colleaguesRecyclerView.getPagingListener(pagingConfig)

    override fun setNumberDisplayingMode() {
        getStaffsRecyclerAdapter().setNumberDisplayingMode()
    }

    override fun setPositionDisplayingMode() {
        getStaffsRecyclerAdapter().setPositionDisplayingMode()
    }

    /**
     * The adapter position is found by equality with the removed model, but the selection flag is
     * cleared on the item whose id matches. The row is then redrawn and the presenter is told the
     * staff member is unchecked.
     */
    override fun onStaffRemoved(staff: StaffItemPresentationModel) {
        val staffIndex = getStaffsRecyclerAdapter().items.indexOf(staff)
        getStaffsRecyclerAdapter().items.find { (it as? StaffItemPresentationModel)?.id == staff.id }?.isSelected = false
        getStaffsRecyclerAdapter().notifyItemChanged(staffIndex)
        presenter.onChecked(staff, false)
    }

    fun setOnStaffCheckedListener(staffListener: (staffList: List<StaffItemPresentationModel>) -> Unit) {
        this.onStaffCheckedListener = staffListener
    }

    override fun updateSelectedStaffs(staffs: List<StaffItemPresentationModel>) {
        onStaffCheckedListener?.invoke(staffs)
    }

    /**
     * The button label is updated with the count even when the button is hidden.
     */
    override fun updateAddButton(isVisible: Boolean, count: Int) {
        if (isVisible)
            binding.addButton.visible()
        else
            binding.addButton.gone()

        binding.addButton.text = getString(R.string.chat_create_add_number, count)
    }

    /**
     * The snackbar is offset by the add button's height plus its bottom margin, so it appears
     * above the button. The margin is 0 if the layout params carry no margins.
     */
    override fun showLimitExceededSnackbar(limit: Int) {
        val view = requireView()
        val message = getString(R.string.chat_max_members_template, limit)

        val buttonHeight = binding.addButton.height
        val margin = (binding.addButton.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

        SnackbarUtils.showSnackbar(
            view,
            message,
            buttonHeight + margin
        )
    }

    override fun showErrorMessage(error: AppError) {
        val view = requireView()
        val message = error.descriptionHolder.resolve(requireContext())

        SnackbarUtils.showSnackbar(view, message)
    }

    fun setOnAddButtonClicked(listener: () -> Unit) {
        onAddButtonClickedListener = listener
    }

    fun setItemClickListener(clickListener: ((item: StaffItemPresentationModel) -> Unit)) {
        customItemClickListener = clickListener
    }

    fun setLoading(isLoading: Boolean) {
        binding.addButton.setLoading(isLoading)
    }

    fun updateSearch(text: String) {
        presenter.updateSearch(text)
    }

    /**
     * The value is converted from dp to px. Disabling clipToPadding lets rows scroll into the
     * padded area instead of being cut off above it.
     */
    fun addPaddingForRecycler(paddingInDp: Int) {
        binding.colleaguesRecyclerView.apply {
            setPadding(0, 0, 0, dpToPx(paddingInDp))
            clipToPadding = false
        }
    }

    fun setAdditionPossible(isPossible: Boolean) {
        getStaffsRecyclerAdapter().setIsAdditionPossible(isPossible)
    }

    /**
     * Adapts adapter and fragment-result events to presenter calls, host callbacks and platform
     * intents.
     */
    inner class ActionPerformedListener : IStaffAdapterActions {

        override fun onSwiped(id: String) {
            presenter.onSwiped(id)
        }

        override fun onChecked(staff: StaffItemPresentationModel, isChecked: Boolean) {
            presenter.onChecked(staff, isChecked)
        }

        /**
         * The host's listener takes precedence; the presenter handles the click only when no
         * listener is set.
         */
        override fun onItemSelected(staff: StaffItemPresentationModel) {
            customItemClickListener?.invoke(staff)
                ?: presenter.onColleagueItemClick(staff.id)
        }

        /**
         * The actions dialog reports back through the mail_clicked, phone_clicked and pin_clicked
         * results registered in onViewCreated.
         */
        override fun onBottomDialogCreated(staff: StaffItemPresentationModel) {
            ColleaguesActionsDialog.show(parentFragmentManager, staff)
        }

        override fun onHeaderClicked(header: GroupHeaderItem) {
            hideKeyboard()
            presenter.onHeaderClicked(header)
        }

        override fun onFavoritePinClick(isFavoriteNow: Boolean, staff: StaffItemPresentationModel) {
            presenter.onFavoritePinClick(isFavoriteNow, staff)
        }

        override fun onFavoriteClick(id: String) {
            presenter.onFavoriteClick(id)
        }

        /**
         * The number is formatted first. If the formatted result is empty, an error snackbar is
         * shown instead of opening the dialer.
         */
        override fun onCallClicked(phone: String) {
            presenter.addAnalyticEvent("swipeButton", name = "позвонить")
            val phoneNumber = PhoneFormatter.formatCellPhone(phone)!!
            if (phoneNumber.isNotEmpty())
                dialPhone(phoneNumber)
            else {
                val view = requireView()
                val errorMessage = getString(R.string.colleagues_error_no_phone)
                SnackbarUtils.showSnackbar(view, errorMessage)
            }
        }

        /**
         * An empty address shows the no-mail snackbar instead of starting the email intent.
         */
        override fun onMailClicked(mail: String) {
            presenter.addAnalyticEvent("swipeButton", name = "написать")
            if (mail.isNotEmpty())
                sendEmail(requireActivity(), mail, null, null)
            else {
                val view = requireView()
                val errorMessage = getString(R.string.colleagues_error_no_mail)
                SnackbarUtils.showSnackbar(view, errorMessage)
            }
        }

        /**
         * Setting the text before toggling makes the tooltip show the new content. The arrow
         * offset is a fixed 2 dp.
         */
        override fun showTooltip(text: String, belowView: View) {
            binding.tooltipLayout.tooltip.text = text
            tooltipHolder?.arrowOffset = dpToPx(2f)
            tooltipHolder?.toggle(belowView)
        }

        /**
         * The arrow offset accounts for the gap between the recycler's top and the header offset.
         * For example, with top 100 px, tipOffset 40 px and 2 dp equal to 6 px, the offset is 100
         * - 40 + 6 = 66 px.
         */
        override fun showTooltipForItemDecorator(text: String, belowView: View, tipOffset: Int) {
            binding.tooltipLayout.tooltip.text = text

            tooltipHolder?.arrowOffset = (binding.colleaguesRecyclerView.top - tipOffset) + dpToPx(2f)
            tooltipHolder?.toggle(belowView)
        }
    }

    /**
     * Uses the fragment's current root view.
     */
    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(view)
    }

    /**
     * A new random UUID string is returned on each call.
     */
    override fun generateViewId(): String = UUID.randomUUID().toString()

}
