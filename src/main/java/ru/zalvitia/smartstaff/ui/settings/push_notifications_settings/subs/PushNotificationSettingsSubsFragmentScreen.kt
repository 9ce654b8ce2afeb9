/*
 * Shows the subscribers push category: a header row with the category's first switch, followed by
 * the colleagues the user is subscribed to, which arrive page by page.
 * PushNotificationSettingsSubsPresenter drives it: Updated sets the header, UpdateList replaces
 * the subscription rows, and the recycler supplies paging requests through getPagingListener.
 * Turning the header switch reports its new value, and turning a colleague's switch off reports a
 * removal. A tap passes the colleague's id to the presenter, and openSubInfoDialog shows
 * SubscribeSettingsDialog, whose confirm returns through onClickDialogSubscribe. The results of
 * these actions come back as snackbar messages.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.subs

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.Presenter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.core.customview.paging.PagingRecyclerAdapter
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.data.api.model.push_notifications.get.PushNotificationSettingsNetworkModel
import ru.zalvitia.smartstaff.databinding.FragmentPushNotificationSettingsBinding
import ru.zalvitia.smartstaff.databinding.ItemPushNotificationSettingBinding
import ru.zalvitia.smartstaff.interactors.colleagues_subscriptions.model.StaffSubscriptionEntity
import ru.zalvitia.smartstaff.ui.colleague.dialogs.SubscribeSettingsDialog
import ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.adapter.model.IPushNotificationItem
import ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.adapter.model.PushNotificationItem
import ru.zalvitia.smartstaff.utils.EqualityDiffCallback
import ru.zalvitia.smartstaff.utils.SnackbarUtils

/**
 * The subscribers category: its switch on top, then the colleagues the user is subscribed to,
 * loaded page by page. A tap opens the subscription settings; turning a colleague's switch off
 * unsubscribes.
 */
class PushNotificationSettingsSubsFragment :
    BaseFragment(layoutId = R.layout.fragment_push_notification_settings), PushNotificationSettingsSubsView,
    SubscribeSettingsDialog.SubscriptionSettingsDialogListener {

    private val binding: FragmentPushNotificationSettingsBinding by ViewBindingProperty(this, FragmentPushNotificationSettingsBinding::bind)

    private lateinit var presenter: PushNotificationSettingsSubsPresenter

    private lateinit var errorViewableDelegate: ErrorViewable

    /**
     * The lambdas read presenter only when a row is used, so the adapter can exist before
     * attachPresenter; clicks and removals pass only the item id.
     */
    private val subsAdapter = SubsAdapter(
        onSwitcherChanged = { presenter.onSettingChanged(it) },
        onSubClick = { presenter.onDialogNavigation(it.id) },
        onSubRemoved = { presenter.onSubRemoved(it.id) },
    )

    override fun attachPresenter() {
        if (!::presenter.isInitialized) presenter = PushNotificationSettingsSubsPresenter()
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarWithDefaults(binding.pushSettingsToolbar, homeAsUp = true)
        binding.pushSettingsToolbar.setTitle(R.string.push_notification_subscriptions)
        binding.pushSettingsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.pushSettingsRecyclerView.adapter = subsAdapter
        // Retry reloads the list through loadData.
        errorViewableDelegate = DefaultErrorViewableDelegate(binding.contentHolderLayout) { presenter.loadData() }
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun renderState(state: PushNotificationSettingsSubsView.State) {
        // The list is not hidden here, so Loading shows the loader while keeping rows already on
        // screen; only Error hides the list.
        binding.loadingView.gone()
        errorViewableDelegate.hideError()
        when (state) {
            PushNotificationSettingsSubsView.State.Loading -> binding.loadingView.visible()
            is PushNotificationSettingsSubsView.State.Updated -> {
                // Only the first setting of the first switcher section becomes the header; with no
                // sections or no settings the header is null and its row disappears.
                subsAdapter.switcher = state.settingsSubs.switchers.firstOrNull()?.settings?.firstOrNull()
                binding.pushSettingsRecyclerView.visible()
            }
            is PushNotificationSettingsSubsView.State.UpdateList -> {
                // Replaces the subscription rows with the presenter's list, which may include the
                // loading row.
                subsAdapter.show(state.list)
                binding.pushSettingsRecyclerView.visible()
            }
            is PushNotificationSettingsSubsView.State.Error -> {
                binding.pushSettingsRecyclerView.gone()
                errorViewableDelegate.showError(state.appError, null)
            }
        }
    }

    override fun showErrorMessage(isOperationWithListInProgress: Boolean, errorDescription: TextHolder?) {
        // A missing description falls back to the generic change-failed text.
        showMessage(errorDescription?.resolve(requireContext()) ?: getString(R.string.push_notification_setting_change_failed))
    }

    override fun getPagingListener(pagingConfig: PagingConfig): Flow<LoadType> =
        binding.pushSettingsRecyclerView.getPagingListener(pagingConfig).asFlow()

    override fun openSubInfoDialog(staffSubscriptionPresentationModel: StaffSubscriptionEntity) {
        // Shown in the child fragment manager; this fragment implements the dialog's listener, and
        // onClickDialogSubscribe hands the edited subscription to the presenter.
        SubscribeSettingsDialog.show(childFragmentManager, staffSubscriptionPresentationModel)
    }

    override fun onClickDialogSubscribe(subscribeModel: StaffSubscriptionEntity) {
        presenter.onSubEdited(subscribeModel)
    }

    override fun showChangingResult(throwable: Throwable?) {
        // Success shows nothing, since the switch already shows the value the user picked.
        if (throwable != null) showMessage(getString(R.string.push_notification_setting_change_failed))
    }

    override fun showSavingResult(throwable: Throwable?) {
        showMessage(getString(if (throwable == null) R.string.push_notification_subscription_saved else R.string.push_notification_setting_change_failed))
    }

    override fun showRemovingResult(throwable: Throwable?) {
        showMessage(getString(if (throwable == null) R.string.push_notification_subscription_removed else R.string.push_notification_setting_change_failed))
    }

    private fun showMessage(message: String) {
        // Results can arrive after the view is gone; view is then null and the message is dropped
        // instead of failing as requireView would.
        view?.let { SnackbarUtils.showSnackbar(it, message) }
    }

    private class SubsAdapter(
        private val onSwitcherChanged: (Boolean) -> Unit,
        private val onSubClick: (PushNotificationItem) -> Unit,
        private val onSubRemoved: (PushNotificationItem) -> Unit,
    ) : PagingRecyclerAdapter<SubsAdapter.RowViewHolder, IPushNotificationItem>(diffUtil = EqualityDiffCallback()) {

        /**
         * The header setting; null means no header row.
         */
        var switcher: PushNotificationSettingsNetworkModel.Section.Setting? = null
            set(value) {
                field = value
                // A header appearing or disappearing shifts every position by one, so the whole
                // list is rebound.
                notifyDataSetChanged()
            }

        /** The paging list reads its rows from items: it asks for the first page only while there are none. */
        fun show(list: List<IPushNotificationItem>) {
            items = list
            notifyDataSetChanged()
        }

        private val headerCount get() = if (switcher == null) 0 else 1

        /**
         * Example: with a header and 3 items the count is 4; position 0 is the header and position
         * 2 binds items[1].
         */
        override fun getItemCount() = headerCount + items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RowViewHolder(parent.inflateBinding(ItemPushNotificationSettingBinding::inflate))

        override fun onBindViewHolder(holder: RowViewHolder, position: Int) = with(holder.binding) {
            subtitleTextView.gone()
            // Holders are shared by header, subscription and loading rows, so listeners from an
            // earlier bind are cleared before anything is set.
            settingSwitch.setOnCheckedChangeListener(null)
            root.setOnClickListener(null)
            // Copied to a local so the null check holds for the rest of the bind.
            val header = switcher
            if (header != null && position == 0) {
                titleTextView.text = header.title
                settingSwitch.visible()
                settingSwitch.isChecked = header.enabled
                settingSwitch.setOnCheckedChangeListener { _, isChecked -> onSwitcherChanged(isChecked) }
                // The header row is done here; it has no click action.
                return@with
            }
            when (val item = items[position - headerCount]) {
                is PushNotificationItem -> {
                    titleTextView.text = item.title
                    settingSwitch.visible()
                    // Every listed item is an active subscription, so its switch starts on; only
                    // turning it off reports anything.
                    settingSwitch.isChecked = true
                    settingSwitch.setOnCheckedChangeListener { _, isChecked -> if (!isChecked) onSubRemoved(item) }
                    root.setClickListenerWithFeedback { onSubClick(item) }
                }
                else -> {
                    // Any other item type, such as the loading row, shows the loading text without
                    // a switch or click action.
                    titleTextView.setText(R.string.push_notification_loading)
                    settingSwitch.gone()
                }
            }
        }

        class RowViewHolder(val binding: ItemPushNotificationSettingBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        fun newInstance() = PushNotificationSettingsSubsFragment()
    }
}
