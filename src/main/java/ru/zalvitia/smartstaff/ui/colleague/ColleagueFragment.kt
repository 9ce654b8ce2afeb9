/*
 * Shows one colleague's profile screen, driven by a ColleaguePresenter that is created from the id
 * and chat-id arguments. The screen covers the avatar, contact rows, a horizontal bosses list,
 * person action buttons and subscribe, unsubscribe and share menu items. The presenter is bound in
 * onResume and unbound in onPause, and while bound it pushes data back through the ColleagueView
 * methods. View clicks and dialog button callbacks are forwarded to it. A scroll listener on the
 * content turns the scroll offset into avatar, margin and badge sizes, so the avatar header
 * shrinks as the user scrolls. The subscription-settings, unsubscribe-confirmation, vaccination
 * and map-chooser dialogs are shown as children of this fragment.
 */
package ru.zalvitia.smartstaff.ui.colleague

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.BusinessCalendarItemBinding
import ru.zalvitia.smartstaff.databinding.ClickableItemBinding
import ru.zalvitia.smartstaff.databinding.FragmentColleagueBinding
import coil.request.ImageRequest
import kotlinx.coroutines.launch
import app.mvp.Presenter
import presentation.PersonButtonPresentationModel
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.sendEmail
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.setMenuItemClickListener
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.attachScrollElevation
import ru.zalvitia.smartstaff.core.utils.extensions.booleanArgument
import ru.zalvitia.smartstaff.core.utils.extensions.dialPhone
import ru.zalvitia.smartstaff.core.utils.extensions.expandTouchArea
import ru.zalvitia.smartstaff.core.utils.extensions.getDrawable
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.setMargins
import ru.zalvitia.smartstaff.core.utils.extensions.setMenuItemsVisible
import ru.zalvitia.smartstaff.core.utils.extensions.showSystemUi
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.data.api.model.GeoPosition
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.interactors.colleagues_subscriptions.model.StaffSubscriptionEntity
import ru.zalvitia.smartstaff.ui.action_items.adapters.PersonButtonsAdapter
import ru.zalvitia.smartstaff.ui.colleague.adapters.BossesRecyclerAdapter
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import ru.zalvitia.smartstaff.ui.colleague.dialogs.SubscribeSettingsDialog
import ru.zalvitia.smartstaff.ui.colleague.dialogs.VaccinatedDialog
import ru.zalvitia.smartstaff.ui.colleague.model.AnimationProperties
import ru.zalvitia.smartstaff.ui.colleague.model.BossEmployee
import ru.zalvitia.smartstaff.ui.colleague.model.ColleagueScrollAnimationProperties
import ru.zalvitia.smartstaff.ui.review.ReviewBottomSheetDialog
import ru.zalvitia.smartstaff.utils.selectImageLoader
import ru.zalvitia.smartstaff.utils.SnackbarUtils
import androidx.lifecycle.lifecycleScope
import java.util.Calendar

/**
 * Also serves as the listener for the subscription settings dialog and the confirmation dialog,
 * whose button callbacks come back through the overrides below.
 */
class ColleagueFragment : BaseFragment(), ColleagueView, SubscribeSettingsDialog.SubscriptionSettingsDialogListener,
    ConfirmationListener {

    /**
     * Created only once in attachPresenter, so the same instance survives view recreation. It must
     * be set before onViewCreated, which builds method references on it.
     */
    private lateinit var presenter: ColleaguePresenter

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws
     * IllegalStateException if it is read outside that window.
     */
    private var _binding: FragmentColleagueBinding? = null
    private val binding: FragmentColleagueBinding
        get() = checkNotNull(_binding)

    /**
     * Kept so dismissSubscriptionSettingsDialog can close the dialog that
     * openSubscriptionSettingsDialog showed.
     */
    private var subscriptionSettingsDialog: SubscribeSettingsDialog? = null

    /**
     * Falls back to "-" when no id argument was supplied.
     */
    private var argumentId by stringArgument("id", "-")

    /**
     * Passed to the presenter together with the id; defaults to false.
     */
    private var argumentIsChatId by booleanArgument("chatId", false)

    private var adapterPersonButtons: PersonButtonsAdapter? = null

    private lateinit var errorViewableDelegate: ErrorViewable

    private lateinit var defaultColleagueInfoValue: String

    /**
     * Stored so that the exact same listener instance can be removed in onDestroyView.
     */
    private var onContentScrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    /**
     * Supplies the starting avatar properties and computes intermediate ones from a 0..1 scroll
     * fraction.
     */
    private val scrollAnimationProprties = ColleagueScrollAnimationProperties()

    private lateinit var bossesRecyclerAdapter: BossesRecyclerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_colleague, container, false)
        // Binds the inflated view so that every view access goes through the generated binding.
        _binding = FragmentColleagueBinding.bind(view)

        return binding.root
    }

    override fun onDestroyView() {
        // Must run before _binding is cleared, because the binding is the only route to the
        // content's viewTreeObserver.
        binding.layoutContent.viewTreeObserver.removeOnScrollChangedListener(onContentScrollChangedListener)
        super.onDestroyView()
        _binding = null
    }

    /**
     * Kept across calls so onViewCreated can reapply the last menu visibility the presenter
     * requested.
     */
    override var menuState: ColleagueMenuState = ColleagueMenuState()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBarWithDefaults(binding.colleagueToolbar, true)
        // Reapplies the stored state, because a recreated view starts with default menu items.
        updateMenu(menuState)

        defaultColleagueInfoValue = getString(R.string.colleague_default_info_value)

        // Bound method references read presenter now, so a lateinit presenter that attachPresenter
        // has not set would throw here.
        bossesRecyclerAdapter = BossesRecyclerAdapter(onItemClick = presenter::onEmployeeClick)
        binding.bossesRecyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.bossesRecyclerView.adapter = bossesRecyclerAdapter

        adapterPersonButtons = PersonButtonsAdapter(presenter::onPersonButtonClicked)
        binding.recyclerPersonButtons.adapter = adapterPersonButtons
        binding.recyclerPersonButtons.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // Sets the static titles, icons and click handlers once; updateEmployee later fills in
        // only the values.
        setItemsTitle()

        binding.colleagueAvatarImageView.setClickListenerWithFeedback {
            presenter.onOpenPhotoViewer()
        }

        binding.vaccinatedDoneImageView.setClickListenerWithFeedback {
            presenter.openVaccinatedDialog()
        }

        // Both the toolbar and the avatar holder react to content scroll, using the content's top
        // padding as the threshold.
        binding.colleagueToolbar.attachScrollElevation(binding.layoutContent, binding.scrollableContent.paddingTop)
        binding.avatarHolderLayout.attachScrollElevation(binding.layoutContent, binding.scrollableContent.paddingTop)

        // The retry action in the no-network layout reloads data through the presenter.
        errorViewableDelegate = DefaultErrorViewableDelegate(
            binding.noNetworkLayout,
            true,
            onRefreshListener = { presenter.reloadData() }
        )

        onContentScrollChangedListener = getContentScrollChangedListener()
        binding.layoutContent.viewTreeObserver.addOnScrollChangedListener(onContentScrollChangedListener)

        // Gives the avatar its starting size and margins before any scroll event fires.
        applyAvatarAnimationProperties(scrollAnimationProprties.startAnimation)
    }

    override fun createOptionsMenu(): Menu {
        val menu = binding.colleagueToolbar.menu
        // Clearing first stops a repeated call from inflating duplicate items into the same
        // toolbar menu.
        menu.clear()

        binding.colleagueToolbar.inflateMenu(R.menu.colleague)
        binding.colleagueToolbar
            .setMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.shareItem -> presenter.onClickShare()
                    R.id.subscribeItem -> presenter.onClickSubscribe()
                    R.id.unSubscribeItem -> presenter.onClickUnSubscribe()
                }
                // Returns true for every item, so clicks on ids not listed here are consumed as
                // well.
                true
            }
        return menu
    }

    override fun attachPresenter() {
        // Guards against replacing a presenter that already exists, which would lose its state.
        if (!this::presenter.isInitialized) {
            presenter = ColleaguePresenter(
                argumentId,
                argumentIsChatId
            )
        }
    }

    //region ColleagueView

    override fun updateState(state: ColleagueView.State) {
        // Hides every state layout first, so that each branch shows only its own layout.
        binding.loadingLayout.gone()
        binding.layoutContent.gone()
        binding.avatarHolderLayout.gone()
        errorViewableDelegate.hideError()

        when (state) {
            ColleagueView.State.Success -> {
                binding.layoutContent.visible()
                binding.avatarHolderLayout.visible()
            }

            ColleagueView.State.Loading -> binding.loadingLayout.visible()
            is ColleagueView.State.Error -> errorViewableDelegate.showError(state.error, null)
        }
    }

    override fun updateEmployee(employee: EmployeeNetworkModel) {
        // Picks a gender-based default circle avatar, used both while the photo loads and if it
        // fails.
        val placeHolderDrawable = getDrawable(
            DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByGender(
                employee.gender
            )
        )

        val imageLoader = selectImageLoader()
        val request = ImageRequest.Builder(binding.colleagueAvatarImageView.context)
            .data(employee.imageUrl)
            .target(binding.colleagueAvatarImageView)
            .placeholder(placeHolderDrawable)
            .error(placeHolderDrawable)
            .build()
        imageLoader.enqueue(request)

        binding.fullNameTextView.text = employee.name
        binding.positionTextView.text = employee.position

        // The formatted work phone decides whether the call icon shows. The click handler passes
        // the raw phone object and the row's title to the presenter.
        val workPhone = ru.zalvitia.smartstaff.core.utils.PhoneFormatter.formatWorkPhone(employee.workPhone?.main)
        binding.workPhoneLayout.setClickableValueIfExistsOrDefault(workPhone)
        if (!workPhone.isNullOrBlank()) {
            binding.workPhoneLayout.actionImage.visibility = View.VISIBLE
        } else {
            binding.workPhoneLayout.actionImage.visibility = View.GONE
        }
        binding.workPhoneLayout.root.setClickListenerWithFeedback {
            presenter.workPhoneClick(employee.workPhone, binding.workPhoneLayout.titleText.text.toString())
        }
        val cellPhone = ru.zalvitia.smartstaff.core.utils.PhoneFormatter.formatCellPhone(employee.cellPhone)
        binding.cellPhoneLayout.setClickableValueIfExistsOrDefault(cellPhone)
        // The call icon depends on the presenter recognising the formatted value as a phone
        // number, not merely on it being non-blank.
        if (presenter.isPhoneNumber(cellPhone)) {
            binding.cellPhoneLayout.actionImage.visibility = View.VISIBLE
        } else {
            binding.cellPhoneLayout.actionImage.visibility = View.GONE
        }

        binding.cellPhoneLayout.root.setClickListenerWithFeedback {
            presenter.phoneNumberClick(cellPhone, binding.cellPhoneLayout.titleText.text.toString())
        }

        // The email icon is always made visible, even when the row falls back to "-".
        binding.emailLayout.setClickableValueIfExistsOrDefault(employee.email)
        binding.emailLayout.actionImage.visibility = View.VISIBLE
        binding.emailLayout.root.setClickListenerWithFeedback {
            presenter.emailClick(employee.email, binding.emailLayout.titleText.text.toString())
        }
        binding.emailLayout.clickableDivider.visibility = View.GONE

        // The presenter derives the boss list from the employee; an empty list hides the whole
        // bosses section.
        setBossesValue(presenter.getBosses(employee))

        binding.birthdayLayout.setValueIfExistsOrDefault(employee.birthDayFormatted)

        binding.employmentDateLayout.setValueIfExistsOrDefault(employee.employmentDate)
        // A missing company becomes an empty string, which setValueIfExistsOrDefault then shows as
        // "-".
        binding.organizationLayout.setValueIfExistsOrDefault(employee.company?.name ?: "")
        binding.departmentLayout.setValueIfExistsOrDefault(employee.department)
        binding.addressLayout.actionImage.visibility = View.GONE
        binding.addressLayout.setClickableValueIfExistsOrDefault(employee.address)
        binding.workplaceLayout.setValueIfExistsOrDefault(employee.room)
        binding.workplaceLayout.divider.visibility = View.GONE

        // The frame and the done badge are shown or hidden together.
        if (employee.isVaccinated) {
            binding.vaccinatedFrameImageView.visible()
            binding.vaccinatedDoneImageView.visible()
        } else {
            binding.vaccinatedFrameImageView.gone()
            binding.vaccinatedDoneImageView.gone()
        }
    }

    override fun renderPersonButtons(personButtons: List<PersonButtonPresentationModel>) {
        // Safe-call, because the adapter exists only after onViewCreated.
        adapterPersonButtons?.submitList(personButtons)
    }

    override fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun onSuccessfulUnSubscribe() {
        SnackbarUtils.showSnackbar(
            requireView(),
            getString(R.string.colleague_toast_successful_unsubscribe)
        )
    }

    override fun openMailBox(address: String) {
        sendEmail(requireActivity(), address, null, null)
    }

    override fun openDialActionsScreen(tel: String) {
        dialPhone(tel)
    }

    override fun openSubscriptionSettingsDialog(colleagueId: String, colleagueBirthday: Calendar?) {
        // The colleague's id and birthday are wrapped into the entity the dialog edits; the result
        // comes back through onClickDialogSubscribe.
        subscriptionSettingsDialog = SubscribeSettingsDialog.show(
            fragmentManager = childFragmentManager,
            model = StaffSubscriptionEntity(
                id = colleagueId,
                calendar = colleagueBirthday
            )
        )
    }

    /**
     * [SubscribeSettingsDialog.SubscriptionSettingsDialogListener.onClickDialogSubscribe]
     */
    override fun onClickDialogSubscribe(subscribeModel: StaffSubscriptionEntity) {
        // Forwards the dialog's chosen settings unchanged to the presenter.
        presenter.onClickDialogSubscribe(subscribeModel = subscribeModel)
    }

    override fun openUnSubscriptionConfirmDialog() {
        // Confirming in this dialog arrives at onClickBtnDialog, which unsubscribes.
        ConfirmationDialog.newInstance(
            childFragmentManager,
            getString(R.string.colleague_dialog_unsubscribe_confirmation_title),
            getString(R.string.colleague_dialog_unsubscribe_confirmation_message),
            getString(R.string.colleague_dialog_unsubscribe_confirmation_unsubscribe)
        )
    }

    override fun openVaccinatedDialog(name: String, gender: String) {
        VaccinatedDialog.show(childFragmentManager, name, gender)
    }

    /**
     * Dismisses only when the dialog is resumed. Otherwise the reference is kept, so a later call
     * can still close it.
     */
    override fun dismissSubscriptionSettingsDialog() {
        subscriptionSettingsDialog?.let {
            if (it.isResumed) {
                it.dismiss()
                subscriptionSettingsDialog = null
            }
        }
    }

    override fun showReviewDialog(action: String) {
        // Launched in the fragment's lifecycleScope, so the coroutine is cancelled when the
        // fragment's lifecycle is destroyed.
        lifecycleScope.launch {
            ReviewBottomSheetDialog.showIfNeeded(
                childFragmentManager,
                requireActivity(),
                action,
                false
            )
        }
    }

    /**
     * confirmCode is ignored, so any first-button confirmation from a child confirmation dialog
     * triggers unsubscribe.
     */
    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        presenter.unSubscribe()
    }

    override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) {
        //leave blank
    }

    override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) {
        //leave blank
    }

    override fun openAppChooserChooserDialog(mapServiceTitles: List<Int>, geoPosition: GeoPosition) {
        // Resource ids are resolved to strings in the same order, so a tapped position matches the
        // same index in mapServiceTitles.
        val mapServicesTitlesStrings = mapServiceTitles.map {
            resources.getString(it)
        }
        val builder = AlertDialog.Builder(requireContext()).apply {
            // Matches the tapped position to the index of each known title id. Example: titles
            // [maps, navigator] and which = 1 selects the navigator branch. An id missing from the
            // list gives indexOf -1, which never matches, and any other entry does nothing.
            setItems(mapServicesTitlesStrings.toTypedArray()) { _, which ->
                if (which == mapServiceTitles.indexOf(R.string.colleague_open_in_yandex_maps)) {
                    presenter.openYandexMaps(geoPosition.latitude, geoPosition.longitude)
                } else if (which == mapServiceTitles.indexOf(R.string.colleague_open_in_yandex_navigator)) {
                    presenter.openYandexNavigator(geoPosition.latitude, geoPosition.longitude)
                }
            }
        }
        builder.create().show()
    }

    /**
     * Stores the state before touching the menu, so the state is kept even when the menu does not
     * exist yet and the apply block is skipped.
     */
    override fun updateMenu(menuState: ColleagueMenuState) {
        this.menuState = menuState
        setActionBarWithDefaults(binding.colleagueToolbar, true)

        menu?.apply {
            setMenuItemsVisible(
                R.id.subscribeItem to menuState.subscribeItemVisibility,
                R.id.unSubscribeItem to menuState.unSubscribeItemVisibility,
                R.id.shareItem to menuState.shareColleagueItemVisibility
            )
        }
    }

    //endregion

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Restores system UI and lets the presenter decide whether to offer the review dialog each
        // time the fragment becomes visible.
        showSystemUi()
        presenter.checkShouldShowReviewDialog()
    }

    override fun onPause() {
        super.onPause()
        // Together with bind in onResume, this limits the presenter to pushing updates only while
        // the fragment is resumed.
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        // Binding is done before the review check, so the presenter has a view to call back into.
        presenter.bind(this)
        presenter.checkShouldShowReviewDialog()
    }

    override fun onBackPressed(): Boolean {
        // Records the close analytics event before the default back handling decides the result.
        presenter.addAnalyticEvent("button", buttonTitle = "закрыть")
        return super.onBackPressed()
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    private fun setItemsTitle() {
        binding.workPhoneLayout.titleText.text = getString(R.string.colleague_work_phone)
        binding.workPhoneLayout.actionImage.setImageResource(R.drawable.ic_call)
        binding.cellPhoneLayout.titleText.text = getString(R.string.colleague_mobile_phone)
        binding.cellPhoneLayout.actionImage.setImageResource(R.drawable.ic_call)
        binding.emailLayout.titleText.text = getString(R.string.colleague_email)
        binding.emailLayout.actionImage.setImageResource(R.drawable.ic_email)
        binding.birthdayLayout.businessCalendarTitle.text = getString(R.string.colleague_date_of_birthday)
        binding.employmentDateLayout.businessCalendarTitle.text = getString(R.string.colleague_employment_date)
        binding.organizationLayout.businessCalendarTitle.text = getString(R.string.colleague_organization)
        binding.departmentLayout.businessCalendarTitle.text = getString(R.string.colleague_subdivision)
        // Department and address can be long, so they may wrap to up to 20 lines.
        binding.departmentLayout.content.maxLines = 20
        binding.addressLayout.actionImage.visibility = View.GONE
        binding.addressLayout.titleText.text = getString(R.string.colleague_work_address)
        // Tapping the address asks the presenter to handle map opening; it may come back through
        // openAppChooserChooserDialog.
        binding.addressLayout.root.setClickListenerWithFeedback {
            presenter.onClickMap()
        }
        binding.addressLayout.contentText.maxLines = 20
        binding.workplaceLayout.businessCalendarTitle.text = getString(R.string.colleague_workplace)
    }

    private fun getContentScrollChangedListener(): ViewTreeObserver.OnScrollChangedListener {
        // The top padding is read once, when the listener is created, and reused for every scroll
        // event.
        val topPadding = binding.scrollableContent.paddingTop
        // Maps the scroll offset within the top padding to a 0..1 fraction for the avatar animation
        return ViewTreeObserver.OnScrollChangedListener {
            // Scroll events can still arrive after the view is destroyed, so the listener exits
            // once the binding is gone.
            if (_binding == null) return@OnScrollChangedListener

            val scrollY = binding.layoutContent.scrollY
            // Clamps the scroll offset to the padding and turns it into a fraction. With
            // topPadding 200, scrollY 50 gives 0.25 and scrollY 300 gives 1.0.
            val scrollYPercent = scrollY.coerceIn(0, topPadding).toFloat() / topPadding

            applyAvatarAnimationProperties(scrollAnimationProprties.computeProprties(scrollYPercent))
        }
    }

    private fun applyAvatarAnimationProperties(properties: AnimationProperties) {
        // Applies one set of computed properties to the avatar holder margin, the avatar, and both
        // vaccination images.
        binding.avatarHolderLayout.setMargins(top = properties.avatarHolderMarginTop)

        binding.colleagueAvatarImageView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            width = properties.avatarImageViewSize
            height = properties.avatarImageViewSize
        }

        binding.vaccinatedFrameImageView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            width = properties.vaccinatedFrameImageViewSize
            height = properties.vaccinatedFrameImageViewSize
        }

        binding.vaccinatedDoneImageView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            width = properties.vaccinatedDoneImageViewSize
            height = properties.vaccinatedDoneImageViewSize
            // Keeps the existing left and top margins and replaces only the right and bottom
            // margins.
            setMargins(
                leftMargin,
                topMargin,
                properties.vaccinatedDoneImageViewMargins,
                properties.vaccinatedDoneImageViewMargins
            )
        }

        // Enlarges the tap area of the small badge by the amount that scales with the animation.
        binding.vaccinatedDoneImageView.expandTouchArea(properties.extraVaccinatedDoneTouchableArea)
    }

    /**
     * Null or blank values are shown as "-" so the row is never empty.
     */
    private fun ClickableItemBinding.setClickableValueIfExistsOrDefault(value: String?) {
        contentText.text = when {
            value.isNullOrBlank() -> "-"
            else -> value
        }
    }

    /**
     * Same "-" fallback for the non-clickable calendar-style rows.
     */
    private fun BusinessCalendarItemBinding.setValueIfExistsOrDefault(value: String?) {
        content.text = when {
            value.isNullOrBlank() -> "-"
            else -> value
        }
    }

    private fun setBossesValue(bosses: List<BossEmployee>) {
        // With no bosses the section is hidden and the adapter keeps its previous list; otherwise
        // the section is shown and the adapter gets the new list.
        when {
            bosses.isEmpty() -> {
                binding.bossesLayout.visibility = View.GONE
            }

            else -> {
                binding.bossesLayout.visibility = View.VISIBLE
                bossesRecyclerAdapter.setEmployees(bosses)
            }
        }
    }

    companion object {
        /**
         * Writes both arguments through the delegates before the fragment is attached, so
         * attachPresenter later reads them.
         */
        fun newInstance(id: String, isChatId: Boolean): ColleagueFragment = ColleagueFragment().apply {
            argumentId = id
            argumentIsChatId = isChatId
        }
    }
}
