/*
 * Shows the push notification categories as a one-line list and forwards taps to
 * PushNotificationSettingsMainPresenter, which decides where each category leads. The presenter is
 * created once and bound only between onResume and onPause, so state reaches renderState only
 * while the screen is resumed. When the presenter is bound again, it replays the latest state from
 * its state flow. renderState hides the loader, list and error first, then shows the one part that
 * the state calls for.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.main

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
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
import ru.zalvitia.smartstaff.databinding.FragmentPushNotificationSettingsBinding
import ru.zalvitia.smartstaff.databinding.ItemPushNotificationSettingBinding
import ru.zalvitia.smartstaff.interactors.settings.push.model.PushNotificationCategoryEntity

/** The list of push notification categories, opened from the settings. */
class PushNotificationSettingsMainFragment :
    BaseFragment(layoutId = R.layout.fragment_push_notification_settings), PushNotificationSettingsMainView {

    private val binding: FragmentPushNotificationSettingsBinding by ViewBindingProperty(this, FragmentPushNotificationSettingsBinding::bind)

    private lateinit var presenter: PushNotificationSettingsMainPresenter

    private lateinit var errorViewableDelegate: ErrorViewable

    /**
     * The lambda reads presenter only when a row is tapped, so the adapter can be built before
     * attachPresenter runs.
     */
    private val categoriesAdapter = CategoriesAdapter { presenter.onCategoryClick(it) }

    override fun attachPresenter() {
        // Repeated calls keep the existing presenter, and with it the categories it has already
        // loaded.
        if (!::presenter.isInitialized) presenter = PushNotificationSettingsMainPresenter()
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarWithDefaults(binding.pushSettingsToolbar, homeAsUp = true)
        binding.pushSettingsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.pushSettingsRecyclerView.adapter = categoriesAdapter
        // Created here because renderState uses it, and renderState runs only after onResume binds
        // the presenter, which comes after the view exists; retry reloads the categories.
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

    override fun renderState(state: PushNotificationSettingsMainView.State) {
        // Resetting every part first means each state shows exactly one of loader, list or error.
        binding.loadingView.gone()
        binding.pushSettingsRecyclerView.gone()
        errorViewableDelegate.hideError()
        when (state) {
            PushNotificationSettingsMainView.State.Loading -> binding.loadingView.visible()
            is PushNotificationSettingsMainView.State.Updated -> {
                categoriesAdapter.categories = state.categories
                binding.pushSettingsRecyclerView.visible()
            }
            is PushNotificationSettingsMainView.State.Error -> errorViewableDelegate.showError(state.error, null)
        }
    }

    private class CategoriesAdapter(
        private val onCategoryClick: (PushNotificationCategoryEntity) -> Unit,
    ) : RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder>() {

        var categories: List<PushNotificationCategoryEntity> = emptyList()
            set(value) {
                field = value
                // Any new list rebinds every row; no diffing is done.
                notifyDataSetChanged()
            }

        override fun getItemCount() = categories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CategoryViewHolder(parent.inflateBinding(ItemPushNotificationSettingBinding::inflate))

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            val category = categories[position]
            with(holder.binding) {
                titleTextView.text = category.title
                // The item layout is shared with the per-category switch screen; category rows
                // show only the title, so the subtitle and switch are hidden.
                subtitleTextView.gone()
                settingSwitch.gone()
                // The click listener is set on every bind so a recycled row always reports the
                // category it now shows.
                root.setClickListenerWithFeedback { onCategoryClick(category) }
            }
        }

        class CategoryViewHolder(val binding: ItemPushNotificationSettingBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        fun newInstance() = PushNotificationSettingsMainFragment()
    }
}
