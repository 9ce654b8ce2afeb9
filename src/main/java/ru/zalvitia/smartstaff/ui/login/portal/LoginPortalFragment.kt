/*
 * A login screen that lists portals to sign in to, with search and sorting, and passes every user
 * action to LoginPortalPresenter. The presenter reports back through the LoginPortalView
 * callbacks, which fill the adapter or switch panels. The presenter is created once in
 * attachPresenter, bound in onResume and unbound in onPause, so its callbacks reach the views only
 * while the fragment is resumed. updateState shows one of four panels through updateViews, and
 * each list update ends with a delayed scroll to the selected row.
 */
package ru.zalvitia.smartstaff.ui.login.portal

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.AlertDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.AlertDismissListener
import ru.zalvitia.smartstaff.core.ui.itemdecoration.SectionDividerDecoration
import ru.zalvitia.smartstaff.core.utils.KeyboardUtils
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.hideKeyboard
import ru.zalvitia.smartstaff.core.utils.extensions.setMargins
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.window_insets_observer.SoftwareKeyboardWindowInsetsObserver
import ru.zalvitia.smartstaff.databinding.FragmentLoginPortalBinding
import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity
import ru.zalvitia.smartstaff.ui.login.common.DialogUtils
import ru.zalvitia.smartstaff.ui.login.portal.adapters.PortalsListAdapter
import ru.zalvitia.smartstaff.ui.login.portal.dialogs.EnterPortalAddressBottomDialog
import ru.zalvitia.smartstaff.ui.settings.ChooseOptionsPopupWindow

@Suppress("TooManyFunctions")
class LoginPortalFragment() : BaseFragment(layoutId = R.layout.fragment_login_portal), LoginPortalView, AlertDismissListener {

    private val binding: FragmentLoginPortalBinding by ViewBindingProperty(this, FragmentLoginPortalBinding::bind)

    /**
     * Set only in attachPresenter; every other member assumes that call has already happened.
     */
    private lateinit var presenter: LoginPortalPresenter

    /**
     * Kept only so that onPause can close a sorting popup that is still open.
     */
    private var sortedPopupWindow: PopupWindow? = null
    /**
     * A field rather than a view-scoped object, so the selected position stays with the fragment
     * instance.
     */
    private val portalsListAdapter = PortalsListAdapter()

    override fun attachPresenter() {
        // If attachPresenter runs again on the same instance, the existing presenter and its state
        // are kept.
        if (!::presenter.isInitialized) {
            // With no arguments, or no link stored under the key, the presenter receives null.
            presenter = LoginPortalPresenter(arguments?.getParcelable(EXTRA_APP_LINK))
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    /**
     * Only the failed-auth alert has a dismiss action, and it reloads whether or not the dismissal
     * came from a configuration change; other dialog ids are ignored.
     */
    override fun onAlertDismiss(dialogId: Int, isConfigChange: Boolean) {
        when (dialogId) {
            SUDIR_LOGIN_FAILED_ALERT_DIALOG_ID -> presenter.reloadData()
        }
    }

    private fun showFailedSudirAuthDialog() {
        AlertDialog.show(
            manager = childFragmentManager,
            message = getString(R.string.login_portal_failed_sudir_auth_dialog_description),
            dialogId = SUDIR_LOGIN_FAILED_ALERT_DIALOG_ID
        )
    }

    private fun showPortalAccessError() {
        DialogUtils.showPortalAccessError(
            fragmentManager = childFragmentManager,
            context = requireContext()
        )
    }

    override fun onPause() {
        super.onPause()
        // Unbinding before the dismissal stops presenter callbacks from touching views while
        // paused; dismissing the popup runs its listener, which restores the sorting icon.
        presenter.unbind()
        sortedPopupWindow?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {

            layoutContent.run {
                root.visible()

                // The first watcher sends every finished edit, including an empty one, to the
                // presenter as the search query.
                etSearch.addTextChangedListener(
                    object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            presenter.search(s.toString())
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    }
                )
                etSearch.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        KeyboardUtils.hideKeyboard(v)
                    }
                }
                // The second watcher handles only local chrome. Typed text preselects row 0, or -1
                // when the adapter currently holds no items, shows the clear icon and hides the
                // address entry and toolbar. Empty text reverses this.
                etSearch.addTextChangedListener(
                    object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            if (s != null && s.isNotEmpty()) {
                                portalsListAdapter.selectPosition(if (portalsListAdapter.itemCount > 0) 0 else -1)
                                ivSearchClose.visible()
                                llEnterPortalAddress.gone()
                                loginPortalsToolbar.gone()
                            } else {
                                ivSearchClose.gone()
                                llEnterPortalAddress.visible()
                                loginPortalsToolbar.visible()
                            }
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    }
                )
                // Clearing fires both watchers with empty text, so the presenter searches "" and
                // the toolbar returns.
                ivSearchClose.setOnClickListener { etSearch.text?.clear() }

                ivSorting.setClickListenerWithFeedback {
                    presenter.onSortedClick()
                    // The highlighted icon stays until the popup's dismiss listener in
                    // showSortedPopup resets it.
                    ivSorting.setImageResource(R.drawable.ic_sorting_selected)
                    hideKeyboard()
                }

                ivSupport.setClickListenerWithFeedback {
                    presenter.onInformationClicked()
                }

                llEnterPortalAddress.setClickListenerWithFeedback {
                    // Blocked while the choose button is loading, which updateViews turns on only
                    // for SudirUrlLoading.
                    if (!chooseButton.loading) EnterPortalAddressBottomDialog.show(childFragmentManager)
                }
                chooseButton.setClickListenerWithFeedback {
                    // Nothing happens when no portal is selected.
                    portalsListAdapter.getSelectedPortal()?.let { presenter.acceptPortal(it) }
                }

                val linearLayoutManager = LinearLayoutManager(context)
                serverListRecyclerView.run {
                    layoutManager = linearLayoutManager
                    adapter = portalsListAdapter
                    itemAnimator = null
                    // Имитация отступа слева 64dp
                    addItemDecoration(
                        SectionDividerDecoration(
                            context = requireContext(),
                            leftInset = dpToPx(64)
                        )
                    )
                }
                portalsListAdapter.run {
                    // Preselects the first row. The listener maps whether a row is selected to an
                    // enabled or disabled choose button.
                    selectPosition(0)
                    setHasSelectedItemListener { hasSelectedItem ->
                        chooseButton.setMode(if (hasSelectedItem) {
                            ButtonMode.PRIMARY
                        } else {
                            ButtonMode.DISABLE
                        })
                    }
                }
            }

            errorLayout.retryButton.setClickListenerWithFeedback { presenter.reloadData() }
            portalsLoadingErrorLayout.retryLoadingPortalsButton.setClickListenerWithFeedback { presenter.reloadData() }

            layoutContent.tvAgreement.setClickListenerWithFeedback { presenter.onAgreementClicked() }
        }

        // Tied to the view lifecycle, so the observer goes away with the view; the cast assumes
        // the layout root is a ViewGroup.
        viewLifecycleOwner.lifecycle.addObserver(SoftwareKeyboardWindowInsetsObserver(view as ViewGroup, view))
    }

    override fun showSortedPopup(options: List<ChooseOptionsPopupWindow.Option>) {
        with(
            ChooseOptionsPopupWindow.create(requireContext(), options)
        ) {
            // Anchored to sortingPoint. The window is stored so onPause can close it, and closing
            // it from any cause resets the sorting icon.
            showAsDropDown(binding.layoutContent.sortingPoint)
            onDismissListener {
                binding.layoutContent.ivSorting.setImageResource(R.drawable.ic_sorting)
            }
            sortedPopupWindow = popupWindow
        }
    }

    override fun updatePortals(serverList: List<PortalEntity>) {
        // The commit callback runs once the adapter has the new list. The 100 ms delay gives the
        // rows time to be laid out, because scrollToPosition reads child views.
        portalsListAdapter.submitList(serverList) {
            binding.layoutContent.scrollView.postDelayed({ scrollToPosition() }, 100)
        }
    }

    override fun updateState(state: State) {
        with(binding) {
            when (state) {
                State.Content ->
                    updateViews(contentVisible = true)

                State.Error ->
                    updateViews(errorVisible = true)

                State.PortalsLoadingError ->
                    updateViews(portalsErrorVisible = true)

                State.Loading ->
                    updateViews(loadingVisible = true)

                // Keeps the content visible but puts the choose button into its loading state,
                // which also blocks the address dialog.
                State.SudirUrlLoading ->
                    updateViews(contentVisible = true, chooseButton = true)

                is State.SearchPortal -> {
                    updateViews(contentVisible = true)
                    portalsListAdapter.submitList(state.portals) {
                        layoutContent.scrollView.postDelayed({ scrollToPosition() }, 100)
                    }
                    // "Not found" appears only for an empty result with a non-blank query. An
                    // empty result for a blank query keeps the list visible and the button
                    // PRIMARY.
                    if (state.portals.isEmpty() && state.query.isNotBlank()) {
                        layoutContent.serverListRecyclerView.gone()
                        layoutContent.llSearchNotFound.visible()

                        layoutContent.chooseButton.setMode(ButtonMode.DISABLE)
                    } else {
                        layoutContent.serverListRecyclerView.visible()
                        layoutContent.llSearchNotFound.gone()

                        layoutContent.chooseButton.setMode(ButtonMode.PRIMARY)
                    }
                }

                is State.SudirAuthFailed -> {
                    // Flagged as handled before the alert appears; dismissing the alert later
                    // triggers a reload through onAlertDismiss.
                    state.isProcessed = true
                    showFailedSudirAuthDialog()
                }

                is State.PortalAccessError -> {
                    // The content panel stays up behind the access-error dialog.
                    state.isProcessed = true
                    updateViews(contentVisible = true)
                    showPortalAccessError()
                }
            }
        }
    }

    /**
     * When universal entry is enabled, the agreement is hidden and the bottom bar becomes
     * transparent. The address entry gets a 72dp bottom margin, and the scroll view stretches to
     * the bottom of the layoutContent view so the list runs under the bar. Otherwise the bar is
     * opaque and the scroll view ends at the top of llBottom.
     */
    override fun updateViewIfFirstScreen(universalEnterEnabled: Boolean) {
        with(binding.layoutContent) {
            tvAgreement.visibility = if (universalEnterEnabled) View.GONE else View.VISIBLE
            with(scrollView) scrollView@{
                llBottom.run llBottom@{
                    if (universalEnterEnabled) {
                        setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorTransparent))
                        llEnterPortalAddress.setMargins(bottom = dpToPx(72))
                        (this@scrollView.layoutParams as ConstraintLayout.LayoutParams).run {
                            bottomToBottom = layoutContent.id
                            // The params are assigned back so the changed constraint takes effect.
                            this@scrollView.layoutParams = this
                        }
                    } else {
                        setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.layerColor1))
                        (this@scrollView.layoutParams as ConstraintLayout.LayoutParams).run {
                            bottomToTop = this@llBottom.id
                            this@scrollView.layoutParams = this
                        }
                    }
                }
            }
        }
    }

    /**
     * Every panel not flagged is hidden, so callers pass only what should show. The button's
     * loading state is reset to false on every call that omits chooseButton.
     */
    private fun updateViews(
        contentVisible: Boolean = false,
        loadingVisible: Boolean = false,
        errorVisible: Boolean = false,
        portalsErrorVisible: Boolean = false,
        chooseButton: Boolean = false
    ) {
        with(binding) {
            layoutContent.run {
                // For example, updateViews(errorVisible = true) shows only errorLayout and clears
                // the button's loading state.
                if (contentVisible) root.visible() else root.gone()
            }
            with(loadingLayout) {
                if (loadingVisible) root.visible() else root.gone()
            }
            with(errorLayout) {
                if (errorVisible) root.visible() else root.gone()
            }
            with(portalsLoadingErrorLayout) {
                if (portalsErrorVisible) root.visible() else root.gone()
            }

            layoutContent.chooseButton.setLoading(chooseButton)
        }
    }

    internal fun scrollToPosition() {
        with(binding.layoutContent) {
            // The adapter position is used as a child index, so this relies on the child at that
            // index being the selected row; getChildAt returns null for a missing index.
            val childView = serverListRecyclerView.getChildAt(
                portalsListAdapter.selectedPosition
            )
            if (portalsListAdapter.selectedPosition != -1 && childView != null) {
                // Resets horizontal scroll to 0 and moves vertically by the difference between the
                // row's top and the current scroll. For example, a row at y=480 with scrollY=200
                // scrolls down by 280.
                scrollView.smoothScrollBy(
                    0 - scrollView.scrollX,
                    childView.y.toInt() - scrollView.scrollY
                )
            }
        }
    }

    companion object {

        private const val EXTRA_APP_LINK = "app_link"
        /**
         * Identifies the failed-auth alert when onAlertDismiss receives it.
         */
        private const val SUDIR_LOGIN_FAILED_ALERT_DIALOG_ID = 1000

        /**
         * A null link is stored as-is and reaches the presenter as null in attachPresenter.
         */
        fun newInstance(appLink: Uri?): LoginPortalFragment {
            val fragment = LoginPortalFragment()
            fragment.arguments = bundleOf(EXTRA_APP_LINK to appLink)
            return fragment
        }
    }
}
