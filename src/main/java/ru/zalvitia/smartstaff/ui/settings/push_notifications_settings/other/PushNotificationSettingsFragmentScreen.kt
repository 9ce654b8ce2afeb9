/*
 * Shows the on/off switches of one push category and sends each toggle to
 * PushNotificationSettingsPresenter, which is built from the category passed to newInstance. The
 * sections from the Updated state are flattened into one row per switch, and the first switch of a
 * titled section also shows that title. While a change is pending, the presenter calls
 * notifyItemIsChangingAt and later notifyItemIsChangedAt. In between, the adapter keeps the
 * section and setting indices in changing and disables that switch. The presenter is bound between
 * onResume and onPause, and renderState shows only one of loader, list or error.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.other

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.extensions.parcelableArgument
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.data.api.model.push_notifications.get.PushNotificationSettingsNetworkModel
import ru.zalvitia.smartstaff.databinding.FragmentPushNotificationSettingsBinding
import ru.zalvitia.smartstaff.databinding.ItemPushNotificationSettingBinding
import ru.zalvitia.smartstaff.interactors.settings.push.model.PushNotificationCategoryEntity
import ru.zalvitia.smartstaff.utils.SnackbarUtils

/**
 * The switches of one push category, grouped in sections; the first switch of a titled section
 * carries the section title above it.
 */
class PushNotificationSettingsFragment :
    BaseFragment(layoutId = R.layout.fragment_push_notification_settings), PushNotificationSettingsView {

    private val binding: FragmentPushNotificationSettingsBinding by ViewBindingProperty(this, FragmentPushNotificationSettingsBinding::bind)

    /**
     * Stored through parcelableArgument under KEY_ARGUMENT_CATEGORY; its title becomes the toolbar
     * title.
     */
    private var categoryArgument: PushNotificationCategoryEntity? by parcelableArgument(null, KEY_ARGUMENT_CATEGORY)

    private lateinit var presenter: PushNotificationSettingsPresenter

    private lateinit var errorViewableDelegate: ErrorViewable

    private val settingsAdapter = SettingsAdapter { id, value -> presenter.onSettingChanged(id, value) }

    override fun attachPresenter() {
        // requireNotNull throws IllegalArgumentException when newInstance got a null category, so
        // a category must be passed; repeated calls keep the first presenter.
        if (!::presenter.isInitialized) presenter = PushNotificationSettingsPresenter(requireNotNull(categoryArgument))
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarWithDefaults(binding.pushSettingsToolbar, homeAsUp = true)
        categoryArgument?.let { binding.pushSettingsToolbar.title = it.title }
        binding.pushSettingsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.pushSettingsRecyclerView.adapter = settingsAdapter
        errorViewableDelegate = DefaultErrorViewableDelegate(binding.contentHolderLayout) { presenter.fetch() }
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun renderState(state: PushNotificationSettingsView.State) {
        binding.loadingView.gone()
        binding.pushSettingsRecyclerView.gone()
        errorViewableDelegate.hideError()
        when (state) {
            PushNotificationSettingsView.State.Loading -> binding.loadingView.visible()
            is PushNotificationSettingsView.State.Updated -> {
                settingsAdapter.sections = state.notificationSettings.sections
                binding.pushSettingsRecyclerView.visible()
            }
            is PushNotificationSettingsView.State.Error -> errorViewableDelegate.showError(state.appError, null)
        }
    }

    override fun showErrorMessage(textHolder: TextHolder) {
        // Transient failures go to a snackbar and leave the list as it is.
        SnackbarUtils.showSnackbar(requireView(), textHolder.resolve(requireContext()))
    }

    override fun notifyItemIsChangedAt(success: Boolean, sectionPosition: Int, position: Int) {
        // Removing the pair re-enables the switch when the row is rebound.
        settingsAdapter.changing.remove(sectionPosition to position)
        settingsAdapter.notifySetting(sectionPosition, position)
    }

    override fun notifyItemIsChangingAt(sectionPosition: Int, position: Int) {
        // The row is rebound with its switch disabled until notifyItemIsChangedAt removes the
        // pair.
        settingsAdapter.changing.add(sectionPosition to position)
        settingsAdapter.notifySetting(sectionPosition, position)
    }

    private class SettingsAdapter(
        private val onSettingChanged: (id: String, value: Boolean) -> Unit,
    ) : RecyclerView.Adapter<SettingsAdapter.SettingViewHolder>() {

        /** Section and setting indices of the switches whose change is in progress. */
        val changing = mutableSetOf<Pair<Int, Int>>()

        /**
         * One entry per switch, as a pair of section index and setting index, in display order;
         * rebuilt whenever sections changes.
         */
        private var rows: List<Pair<Int, Int>> = emptyList()

        var sections: List<PushNotificationSettingsNetworkModel.Section> = emptyList()
            set(value) {
                field = value
                // Example: sections with 2 and 3 settings give (0,0),(0,1),(1,0),(1,1),(1,2), so
                // the item count is 5 and adapter position 3 maps to setting 1 of section 1.
                rows = value.flatMapIndexed { sectionIndex, section -> section.settings.indices.map { sectionIndex to it } }
                notifyDataSetChanged()
            }

        fun notifySetting(sectionPosition: Int, position: Int) {
            // indexOf gives -1 when the pair is not among the current rows, for instance after
            // sections were replaced with fewer settings, and then no row is notified.
            rows.indexOf(sectionPosition to position).takeIf { it >= 0 }?.let(::notifyItemChanged)
        }

        override fun getItemCount() = rows.size

        override fun getItemViewType(position: Int): Int {
            val (sectionIndex, settingIndex) = rows[position]
            // A section title shows only above its first setting, and only when the title is not
            // empty.
            return if (settingIndex == 0 && sections[sectionIndex].title.isNotEmpty()) VIEW_TYPE_WITH_SUBTITLE
            else VIEW_TYPE_WITHOUT_SUBTITLE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SettingViewHolder(parent.inflateBinding(ItemPushNotificationSettingBinding::inflate))

        override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
            val (sectionIndex, settingIndex) = rows[position]
            val section = sections[sectionIndex]
            val setting = section.settings[settingIndex]
            with(holder.binding) {
                // Holders are recycled between both row types, so the subtitle is shown or hidden
                // on every bind.
                if (getItemViewType(position) == VIEW_TYPE_WITH_SUBTITLE) {
                    subtitleTextView.text = section.title
                    subtitleTextView.visible()
                } else subtitleTextView.gone()
                titleTextView.text = setting.title
                // Detaching the listener first keeps the isChecked assignment on a recycled holder
                // from reporting a change the user did not make.
                settingSwitch.setOnCheckedChangeListener(null)
                settingSwitch.isChecked = setting.enabled
                // Pending changes are keyed by section and setting index, so the switch stays
                // disabled until the presenter reports the result.
                settingSwitch.isEnabled = (sectionIndex to settingIndex) !in changing
                settingSwitch.setOnCheckedChangeListener { _, isChecked -> onSettingChanged(setting.id, isChecked) }
            }
        }

        class SettingViewHolder(val binding: ItemPushNotificationSettingBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        fun newInstance(category: PushNotificationCategoryEntity?) = PushNotificationSettingsFragment().apply {
            categoryArgument = category
        }
    }
}
