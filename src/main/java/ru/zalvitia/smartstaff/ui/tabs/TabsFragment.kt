/*
 * Hosts the main screen's bottom navigation, where each menu item maps to a Tab whose fragment is
 * added to a child container once and afterwards only shown or hidden. A selection runs from the
 * navigation listener through selectTab(MenuItem) and selectTab(Tab), which logs an analytics
 * event for the tab being left, down to the transaction-level selectTab, and is then recorded in
 * selectedTabs so back presses can step through earlier tabs. The presenter is created in
 * attachPresenter, bound when the fragment becomes visible or when the welcome animation ends
 * while this fragment is topmost, and unbound on pause. Through TabsView it drives the
 * password-expiration sheet, the update sheet and the chat badge.
 */
package ru.zalvitia.smartstaff.ui.tabs

import ru.zalvitia.smartstaff.core.ui.PresenterView
import app.mvp.Presenter
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.TooltipCompat
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.view.forEach
import androidx.core.view.iterator
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import ru.zalvitia.smartstaff.databinding.FragmentTabsBinding
import java.util.Deque
import java.util.LinkedList
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.FragmentVisibilityListener
import ru.zalvitia.smartstaff.core.utils.extensions.booleanArgument
import ru.zalvitia.smartstaff.core.utils.extensions.showSystemUi
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.ui.WelcomeAnimationEndedListener
import ru.zalvitia.smartstaff.ui.app_activity.AppActivity
import ru.zalvitia.smartstaff.ui.app_update.UpdateBottomSheetDialog
import ru.zalvitia.smartstaff.ui.chat.topics.TopicsFragment
import ru.zalvitia.smartstaff.ui.colleagues.ColleaguesFragment
import ru.zalvitia.smartstaff.ui.password_expiration.PasswordExpirationBottomSheet
import ru.zalvitia.smartstaff.ui.profile.ProfileFragment
import ru.zalvitia.smartstaff.ui.settings.SettingsFragment
import ru.zalvitia.smartstaff.utils.NotificationPermissionHelper

class TabsFragment : BaseFragment(layoutId = R.layout.fragment_tabs), TabsView, BottomNavigationViewHolder,
    WelcomeAnimationEndedListener {

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    /**
     * Created only in attachPresenter; getPresenter, onPause and bindPresenter read it, so they
     * must run after attachPresenter.
     */
    private lateinit var presenter: TabsPresenter

    private val binding by ViewBindingProperty(this, FragmentTabsBinding::bind)

    /**
     * Set only by newInstance; an empty value matches no tab name, so the profile tab stays
     * selected.
     */
    private var argumentDefaultTabName: String by stringArgument(key = "default_tab_name", defaultValue = "")

    private var isChatEnabled: Boolean by booleanArgument(key = "chat_enabled", defaultValue = false)

    /**
     * Holds -1 until onViewCreated, so tab fragments can only be added once the view exists.
     */
    private var fragmentContainerId: Int = -1

    /**
     * Tab history with the current tab last and each tab name at most once. Selecting profile,
     * colleagues, then profile gives [colleagues, profile].
     */
    private val selectedTabs: Deque<Tab> = LinkedList()

    /**
     * Tab fragments are built once per TabsFragment and reused: selectTab adds each instance only
     * the first time, tagged with the tab name.
     */
    private val profileTab = Tab(menuItemId = R.id.profile, fragment = ProfileFragment.newInstance(), name = TAG_PROFILE)

    private val colleaguesTab = Tab(menuItemId = R.id.colleagues, fragment = ColleaguesFragment.newInstance(), name = TAG_COLLEAGUES)

    private val settingsTab = Tab(menuItemId = R.id.settings, fragment = SettingsFragment.newInstance(), name = TAG_SETTINGS)

    private val chatTab by lazy {
        Tab(menuItemId = R.id.chat, fragment = TopicsFragment.newInstance(), name = TAG_CHAT)
    }

    private var currentFragment: Fragment? = null

    private var passwordExpirationBottomSheet: PasswordExpirationBottomSheet? = null

    /**
     * Built on first use, after the arguments are set; without chat the chat tab is removed, so
     * lookups by menu id or name never find it.
     */
    private val allTabs by lazy(LazyThreadSafetyMode.NONE) {
        mutableSetOf(profileTab, colleaguesTab, chatTab, settingsTab)
            .apply { if (!isChatEnabled) remove(chatTab) }
    }

    override fun getBottomNavigationView(): BottomNavigationView = binding.bottomNavigationView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered on attach so "profile-screen-opened" results from child fragments are passed
        // on to the parent manager under the same key.
        redirectFragmentResultFromProfileScreenToParentFragmentManager()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentContainerId = R.id.fragmentContainerView
        // The listener returns true only for items with a matching tab; only then does
        // BottomNavigationView mark the item as selected.
        binding.bottomNavigationView.setOnNavigationItemSelectedListener { item -> selectTab(item, true) }
        // A screen opened over the tabs destroys their view: coming back, the tab shown before is selected again.
        val shownTab = selectedTabs.peekLast()
        if (savedInstanceState == null && shownTab != null) {
            // Its fragment is still the shown one (its view comes back with this one): only the menu is checked again,
            // as selecting it would be a reselection of a tab that has no view yet.
            binding.bottomNavigationView.menu.findItem(shownTab.menuItemId).isChecked = true
        } else if (savedInstanceState == null) {
            // Setting selectedItemId fires the listener, so profile is selected first and the
            // default tab second. With default "colleagues", the history becomes [profile,
            // colleagues], so back returns to profile; an unknown name leaves only profile.
            binding.bottomNavigationView.selectedItemId = profileTab.menuItemId
            allTabs.firstOrNull { it.name == argumentDefaultTabName }?.apply { binding.bottomNavigationView.selectedItemId = menuItemId }
        }
        binding.bottomNavigationView.setOnApplyWindowInsetsListener(null)

        // Clear the long-press tooltips of the navigation items
        binding.bottomNavigationView.menu.forEach { item -> TooltipCompat.setTooltipText(view.findViewById<View>(item.itemId), null) }

        // Drop menu items that have no matching tab
        val existingTabKeys = allTabs.map { it.menuItemId }
        for (item in binding.bottomNavigationView.menu) {
            if (item.itemId !in existingTabKeys) binding.bottomNavigationView.menu.removeItem(item.itemId)
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Visibility is passed to every child that implements the listener, hidden tabs included.
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment is FragmentVisibilityListener) {
                fragment.onFragmentVisible()
            }
        }
        bindPresenter()
        (activity as? AppActivity)?.setIsWelcomeAnimationRunning(false)
        showSystemUi()
        // Notifications need a runtime permission only from API 33 (TIRAMISU).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkNotificationPermission(TAG, true)
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        // Checks only while this fragment is the last one in the parent manager, that is, on top.
        if (parentFragmentManager.fragments.last() === this && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkNotificationPermission(TAG, true)
        }
    }

    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            presenter = TabsPresenter(isChatEnabled)
        }
    }

    override fun onAnimationEnded() {
        // Binds only if no other fragment was placed above this one in the meantime.
        if (parentFragmentManager.fragments.last() === this) {
            bindPresenter()
        }
    }

    /**
     * Always consumes the back press: with fewer than two tabs in the history, the activity is
     * finished instead.
     */
    override fun onBackPressed(): Boolean {
        if (hasPreviousTab()) {
            previousTab()
        } else {
            activity?.finish()
        }
        return true
    }

    override fun showPasswordExpirationDialog(daysBeforeExpiration: Int, userName: String) {
        // The sheet is shown at most once per fragment instance, as the field is never cleared.
        if (passwordExpirationBottomSheet == null) {
            passwordExpirationBottomSheet = PasswordExpirationBottomSheet.show(childFragmentManager, userName, daysBeforeExpiration)
        }
    }

    override fun showUpdateAvailableDialog() {
        UpdateBottomSheetDialog.show(childFragmentManager)
    }

    /**
     * Badges only the chat item; a zero count hides the badge, but its number is still set.
     */
    override fun updateMessageCountBadge(messageCount: Int) {
        val badgeDrawable = binding.bottomNavigationView.getOrCreateBadge(R.id.chat)
        badgeDrawable.isVisible = messageCount > 0
        // Wider counts need a larger horizontal offset
        when {
            // The offset grows with digit count: 5 gives 12, 42 gives 16, 150 gives 20.
            messageCount > MAX_COUNT_LENGTH_AFTER_DOT -> badgeDrawable.horizontalOffset = 20
            messageCount > MAX_COUNT_LENGTH -> badgeDrawable.horizontalOffset = 16
            else -> badgeDrawable.horizontalOffset = 12
        }
        badgeDrawable.number = messageCount
    }

    private fun bindPresenter() {
        presenter.bind(this)
    }

    private fun checkNotificationPermission(tag: String, showNativeDialog: Boolean) {
        with(NotificationPermissionHelper) { requireActivity().checkNotificationsEnabled(tag, showNativeDialog) }
    }

    private fun hasPreviousTab(): Boolean = selectedTabs.size >= 2

    /**
     * Selecting the previous menu item fires the listener, which moves that tab to the end;
     * removing the left tab then shortens the history. [profile, colleagues] becomes [colleagues,
     * profile] and then [profile].
     */
    private fun previousTab() {
        if (hasPreviousTab()) {
            val leftTab = selectedTabs.peekLast()!!
            // The entry before the last one; the size is at least two here.
            val previousTab = selectedTabs.elementAt(selectedTabs.size - 2)
            if (binding.bottomNavigationView != null && previousTab.menuItemId >= 0) {
                binding.bottomNavigationView.selectedItemId = previousTab.menuItemId
            } else {
                selectTab(previousTab.name, previousTab.fragment, false)
            }
            selectedTabs.remove(leftTab)
        }
    }

    private fun redirectFragmentResultFromProfileScreenToParentFragmentManager() {
        val parentManager = parentFragmentManager
        childFragmentManager.setFragmentResultListener("profile-screen-opened", this) { requestKey, result ->
            parentManager.setFragmentResult(requestKey, result)
        }
    }

    private fun selectTab(item: MenuItem, isTabClicked: Boolean): Boolean {
        // Returns whether a tab matched, which the navigation listener uses as its result.
        return allTabs.firstOrNull { it.menuItemId == item.itemId }?.also { selectTab(it, isTabClicked) } != null
    }

    private fun selectTab(tab: Tab, isTabClicked: Boolean) {
        if (!selectedTabs.isEmpty()) {
            // Reports the tab being left, read before this selection is appended.
            presenter.addAnalyticEvent(selectedTabs.last)
        }
        // Opening the chat checks notifications without the native dialog.
        if (tab.fragment is TopicsFragment) {
            checkNotificationPermission(tag = "TopicsFragment", showNativeDialog = false)
        }
        selectTab(tab.name, tab.fragment, isTabClicked)
        appendToSelectedTabsQueue(tab)
    }

    private fun selectTab(tabName: String, tabFragment: Fragment, isTabClicked: Boolean) {
        // A tab added by a selection still pending (the view was made again before it ran) is found by its tag.
        childFragmentManager.executePendingTransactions()
        // If no commit has set currentFragment yet, the visible child whose tag is a tab name is
        // taken as the one shown.
        val shownFragment = currentFragment
            ?: childFragmentManager.fragments.firstOrNull { f -> !f.isHidden && allTabs.any { it.name == f.tag } }
        var newFragment: Fragment? = childFragmentManager.findFragmentByTag(tabName)
        // Tapping the shown tab again is passed to that tab only if it implements the listener;
        // otherwise the transaction hides and shows the same fragment.
        if (shownFragment is OnTabReselectedListener && shownFragment === newFragment) {
            shownFragment.onTabReselected(isTabClicked)
        } else {
            childFragmentManager.beginTransaction().let {
                if (newFragment == null) {
                    newFragment = tabFragment
                    it.add(fragmentContainerId, tabFragment, tabName)
                }
                shownFragment?.let(it::hide)
                newFragment?.let(it::show)
                // commit runs later, so currentFragment changes only once the transaction has been
                // carried out; this is why pending transactions are executed first.
                it.runOnCommit { currentFragment = newFragment }
                it.commit()
            }
        }
    }

    /**
     * Selects directly, bypassing the listener, so the menu item has to be checked by hand; it
     * does nothing when chat is disabled.
     */
    fun selectChatTab() {
        if (isChatEnabled) {
            selectTab(chatTab, false)
            binding.bottomNavigationView.menu.findItem(R.id.chat).isChecked = true
        }
    }

    private fun appendToSelectedTabsQueue(tab: Tab) {
        // Removing by name keeps one entry per tab, so repeated selections only move it to the
        // end.
        selectedTabs.removeAll { it.name == tab.name }
        selectedTabs.addLast(tab)
    }

    /**
     * name becomes the child fragment tag and is matched against the default tab argument; each
     * tab here passes its own name.
     */
    data class Tab(
        val menuItemId: Int,
        val fragment: Fragment,
        val name: String = fragment::class.java.name,
    )

    companion object {
        const val TAG = "TabsFragment"
        private const val TAG_PROFILE = "profile"
        private const val MAX_COUNT_LENGTH_AFTER_DOT = 99
        private const val MAX_COUNT_LENGTH = 9
        private const val TAG_COLLEAGUES = "colleagues"
        private const val TAG_SETTINGS = "settings"
        private const val TAG_CHAT = "chat"

        /**
         * A null default tab name is stored as empty and matches no tab.
         */
        fun newInstance(defaultTabName: String?, chatEnabled: Boolean): TabsFragment {
            return TabsFragment().apply {
                argumentDefaultTabName = defaultTabName.orEmpty()
                isChatEnabled = chatEnabled
            }
        }
    }
}
