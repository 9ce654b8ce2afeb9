/*
 * Runs the settings screen as the view half of a presenter pair. Row clicks are routed to
 * SettingsPresenter calls, and the presenter pushes results back through the SettingsView methods
 * below. The presenter is created once in attachPresenter, bound to this fragment in onResume and
 * unbound in onPause. The toggle rows for biometric login, caller ID and hide salary have their
 * inner switch made non-clickable, so a tap only asks for a change, and the switch is set later by
 * an update method. Dialogs and popups answer through the listener interfaces the class
 * implements.
 */
package ru.zalvitia.smartstaff.ui.settings

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.lifecycle.Lifecycle
import app.state.AppState
import ru.zalvitia.smartstaff.databinding.FragmentSettingsBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.app_theme.AppThemeMode
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.dialogs.AlertDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.AppInfoReport
import ru.zalvitia.smartstaff.core.utils.PressedViewTouchListener
import ru.zalvitia.smartstaff.core.utils.TouchState
import ru.zalvitia.smartstaff.core.utils.extensions.attachToolbarElevation
import ru.zalvitia.smartstaff.core.utils.extensions.createFileUri
import ru.zalvitia.smartstaff.core.utils.extensions.getColor
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.sendEmail
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.setMenuItemClickListener
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.ui.caller_id.CallerIdPermissionsRequest
import ru.zalvitia.smartstaff.ui.login.biometric.AndroidBiometricSettings
import ru.zalvitia.smartstaff.ui.review.ReviewBottomSheetDialog
import ru.zalvitia.smartstaff.ui.settings.dialogs.ChooseThemeDialog
import ru.zalvitia.smartstaff.ui.settings.dialogs.ChooseThemeListener
import ru.zalvitia.smartstaff.ui.settings.dialogs.PinCodeTimeoutListener
import ru.zalvitia.smartstaff.ui.settings.dialogs.TimeoutPinCodeDialog
import ru.zalvitia.smartstaff.ui.tabs.OnTabReselectedListener
import ru.zalvitia.smartstaff.utils.SnackbarUtils
import ru.zalvitia.smartstaff.utils.StoreUtils

/**
 * The listener interfaces let child dialogs shown on childFragmentManager call back here:
 * ConfirmationListener for log-out, ChooseThemeListener for the theme and PinCodeTimeoutListener
 * for the PIN timeout.
 */
class SettingsFragment : BaseFragment(layoutId = R.layout.fragment_settings), SettingsView, ConfirmationListener,
    OnTabReselectedListener, ChooseThemeListener, PinCodeTimeoutListener {

    companion object {
        fun newInstance() = SettingsFragment()
    }

    /**
     * The binding is built by SettingsFragmentBinder through ViewBindingProperty. It is only valid
     * while the fragment's view exists, so every binding access belongs between onViewCreated and
     * view teardown.
     */
    private val binding: FragmentSettingsBinding by ViewBindingProperty(this, SettingsFragmentBinder)

    /**
     * A shared touch state handed to one PressedViewTouchListener per view in the list built in
     * onViewCreated. All of those listeners report into this single object.
     */
    private val multipleViewClickabilityDelegate = TouchState()

    private lateinit var presenter: SettingsPresenter

    private lateinit var biometricSettings: AndroidBiometricSettings

    private lateinit var callerIdPermissions: CallerIdPermissionsRequest

    private lateinit var errorViewableDelegate: ErrorViewable

    private var currentToast: Toast? = null

    /**
     * Pixel offset from a dimension resource, used to lift the no-network snackbar clear of the
     * bottom navigation.
     */
    private fun getBottomNavigationOffset(): Int {
        return resources.getDimensionPixelOffset(R.dimen.toast_offset_bottom_navigation)
    }

    /**
     * Call only after the view is created. It registers an observer on viewLifecycleOwner and uses
     * the activity's result registry and childFragmentManager for the biometric prompt.
     */
    private fun setupBiometric() {
        biometricSettings = AndroidBiometricSettings(
            requireContext(),
            requireActivity().activityResultRegistry,
            childFragmentManager
        )

        // Observing the view lifecycle rather than the fragment lifecycle ties biometricSettings
        // to the current view, which is recreated with each new view.
        viewLifecycleOwner.lifecycle.addObserver(biometricSettings)

        binding.biometricSwitch.apply {
            setClickListenerWithFeedback {
                // The switch is not toggled by the tap, so isChecked still holds the old state. If
                // it was on, the event logs action "off"; if it was off, it logs "on".
                presenter.addAnalyticEvent(
                    type = "toggle",
                    name = "\u0432\u0445\u043e\u0434 \u043f\u043e \u0431\u0438\u043e\u043c\u0435\u0442\u0440\u0438\u0438",
                    data = mapOf("action" to if (binding.biometricSwitch.isChecked) "off" else "on")
                )
                // Turning off goes straight to the presenter. Turning on first runs the biometric
                // enable flow, and the presenter is told true only from inside its callback; the
                // switch itself changes only through updateIsBiometricEnabled.
                if (binding.biometricSwitch.isChecked)
                    presenter.setIsUseBiometric(false)
                else
                    biometricSettings.enableBiometric {
                        presenter.setIsUseBiometric(true)
                    }
            }
            // With the inner switch not clickable, taps land on the row's click listener above
            // instead of flipping the switch directly.
            setClickableSwitch(false)
        }
    }

    private fun setupCallerId() {
        // Below Android Q the caller-ID row and its divider are hidden and callerIdPermissions is
        // never initialised. Any later use of that lateinit field must therefore keep the same SDK
        // check, as updateIsCallerEnabled does.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            binding.dividerAboveCallerId.gone()
            binding.callerIdLayout.gone()
        } else {
            callerIdPermissions = CallerIdPermissionsRequest(requireActivity())
            viewLifecycleOwner.lifecycle.addObserver(callerIdPermissions)

            binding.callerIdSwitch.apply {
                // Same pattern as the biometric switch: checked means the user is turning it off,
                // and enabling waits for the permission request callback before calling the
                // presenter.
                setClickListenerWithFeedback {
                    if (binding.callerIdSwitch.isChecked)
                        presenter.enableCallerId(false)
                    else
                        callerIdPermissions.requestPermissions { presenter.enableCallerId(true) }
                }
                setClickableSwitch(false)
            }
        }
    }

    override fun attachPresenter() {
        // The guard keeps one presenter for the fragment instance, so repeated attach calls reuse
        // its state instead of replacing it.
        if (!::presenter.isInitialized) presenter = SettingsPresenter()
    }

    override fun contactDevelopers(address: String) {
        // The email carries a file named system-logs.txt, written from AppInfoReport.buildReport()
        // through the application context.
        sendEmail(
            requireActivity(), address,
            subject = getString(R.string.settings_contact_developers),
            file = AppState.applicationContext.createFileUri("system-logs.txt", AppInfoReport.buildReport())
        )
    }

    override fun getPresenter() = presenter

    override fun hideBiometricSettings() {
        binding.biometricLayout.gone()
    }

    override fun hideUpdateAvailable() {
        binding.appUpdateLayout.itemAppUpdateRoot.gone()
    }

    /**
     * Only the log-out ConfirmationDialog is opened from here, and confirmCode and extra are
     * ignored. The first button logs out with true and the second with false.
     */
    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        presenter.logOut(true)
    }

    override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) {
        presenter.logOut(false)
    }

    override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) {

    }

    override fun onPause() {
        super.onPause()
        // Unbinding here and binding in onResume means presenter callbacks that touch the binding
        // run only while the fragment is resumed.
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onTabReselected(isTabClicked: Boolean) {
        // The resumed check skips the scroll when the tab is reselected while this fragment is not
        // in the foreground.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            binding.settingsScrollView.fullScroll(View.FOCUS_UP)
    }

    override fun onThemeChosen(appThemeMode: AppThemeMode) {
        presenter.setThemeMode(appThemeMode)
    }

    /**
     * The order matters. Click handlers, the toolbar and the touch listeners are set first.
     * errorViewableDelegate is created before anything can call updateState, and the caller-ID and
     * biometric setup runs last, after the presenter has been attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = binding.settingsToolbar
        setActionBarWithDefaults(toolbar)
        binding.darkThemeLayout.setClickListenerWithFeedback { presenter.onThemeModeClicked() }
        binding.changePhoneNumberLayout.setClickListenerWithFeedback { presenter.onChangePhoneNumberClicked() }
        binding.notificationsLayout.setClickListenerWithFeedback { presenter.onPushNotificationsClicked() }

        binding.blackListLayout.setClickListenerWithFeedback { presenter.onBlackListClicked() }

        binding.birthdayLayout.setClickListenerWithFeedback { presenter.onBirthdayLayoutClicked() }

        binding.hideSalarySwitch
            .setClickListenerWithFeedback { presenter.setIsHideSalary(!binding.hideSalarySwitch.isChecked) }
        // as the biometric and caller-id switches: the click goes to the whole view, not to the inner switch
        binding.hideSalarySwitch.setClickableSwitch(false)

        binding.dssLayout.setClickListenerWithFeedback { presenter.onDssClicked() }

        binding.changePassLayout.setClickListenerWithFeedback { presenter.onChangePassClick() }

        binding.contactDevelopersLayout.setClickListenerWithFeedback { presenter.onContactDevelopersClicked() }

        binding.rateAppLayout.setClickListenerWithFeedback { ReviewBottomSheetDialog.show(childFragmentManager, "directEvaluationFromSettings") }

        binding.appFeaturesLayout.setClickListenerWithFeedback { presenter.onAppFeaturesClicked() }

        binding.llPinCodeTimeout.setClickListenerWithFeedback { presenter.onPinCodeTimeoutClick() }

        binding.portalDomainLayout.setClickListenerWithFeedback {
            presenter.addAnalyticEvent(
                type = "cell",
                name = "\u0430\u0434\u0440\u0435\u0441\u0441 \u043f\u043e\u0440\u0442\u0430\u043b\u0430"
            )
        }

        binding.appVersionLayout.setClickListenerWithFeedback {
            presenter.addAnalyticEvent(
                type = "cell",
                name = "\u0432\u0435\u0440\u0441\u0438\u044f \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f"
            )
        }

        // The toolbar elevation follows the scroll view's scroll position.
        toolbar.attachToolbarElevation(binding.settingsScrollView)
        toolbar.inflateMenu(R.menu.exit)
        // The listener returns true for every item, so menu clicks are always treated as handled;
        // only exitItem triggers an action.
        toolbar.setMenuItemClickListener {
            if (it.itemId == R.id.exitItem) presenter.onExitClick()
            true
        }

        binding.appVersionTextView.text = "4.4.2876"

        // The TouchState field outlives the view, so it is cleared before refilling. Otherwise a
        // recreated view would add a second set of views and keep the old, detached ones.
        multipleViewClickabilityDelegate.listeners.clear()
        multipleViewClickabilityDelegate.listeners.addAll(
            listOf(
                binding.darkThemeLayout,
                binding.changePhoneNumberLayout,
                binding.birthdayLayout,
                binding.hideSalaryLayout,
                binding.hideSalarySwitch,
                binding.biometricLayout,
                binding.biometricSwitch,
                binding.appVersionLayout
            )
        )

        // Each view gets its own PressedViewTouchListener, but all of them share
        // multipleViewClickabilityDelegate as their common touch state.
        for (listener in multipleViewClickabilityDelegate.listeners) {
            listener.setOnTouchListener(PressedViewTouchListener(multipleViewClickabilityDelegate))
        }

        // On error the delegate works inside contentHolderLayout, and its refresh action reloads
        // the data through the presenter.
        errorViewableDelegate = DefaultErrorViewableDelegate(
            binding.contentHolderLayout,
            onRefreshListener = { presenter.loadData() }
        )

        binding.appUpdateLayout.run {
            closeUpdateView.setClickListenerWithFeedback { presenter.hideUpdateAvailable() }
            // The update button opens the store directly, while the close button asks the
            // presenter to hide the update banner.
            updateButton.setClickListenerWithFeedback { StoreUtils.openStoreForInstaller(requireContext()) }
        }

        setupCallerId()
        setupBiometric()
    }

    private fun showSetupBirthdayPrivacyOptions(context: Context) {
        // The three option codes "Allow", "AllowWithoutYear" and "DontAllow" match the cases in
        // updateBirthdayFormat, which updates the label once the presenter reports the new format.
        val options = arrayOf(
            ChooseOptionsPopupWindow.Option(getString(R.string.settings_birthday_show), {
                presenter.setBirthdayFormat(
                    "Allow"
                )
            }),
            ChooseOptionsPopupWindow.Option(getString(R.string.settings_birthday_show_without_year), {
                presenter.setBirthdayFormat(
                    "AllowWithoutYear"
                )
            }),
            ChooseOptionsPopupWindow.Option(getString(R.string.settings_birthday_do_not_show), {
                presenter.setBirthdayFormat(
                    "DontAllow"
                )
            })
        )

        val popup = ChooseOptionsPopupWindow.create(
            context,
            options.asList()
        )
        // The popup is anchored below birthdayTextView, the label that shows the current choice.
        popup.showAsDropDown(binding.birthdayTextView)
    }


    override fun openLogOutDialog() {
        ConfirmationDialog.newInstance(
            childFragmentManager,
            getString(R.string.pincode_dialog_log_out_confirm_exit_title),
            getString(R.string.pincode_dialog_log_out_exit_confirm_message),
            getString(R.string.dialog_log_out_btn_exit),
            btnColor = getColor(R.color.statusColorTextError)
        )
    }

    override fun showBiometricSettings() {
        binding.securityGroupTextView.visible()
        binding.biometricLayout.visible()
    }

    override fun showBlackListButton(isShowBlackListButton: Boolean) {
        // The theme divider and the black-list row always share one visibility: both are shown for
        // true and both are gone for false.
        binding.vThemeDivider.visibility = if (isShowBlackListButton) View.VISIBLE else View.GONE
        binding.blackListLayout.visibility =
            if (!isShowBlackListButton) View.GONE else View.VISIBLE
    }

    override fun showChooseThemeDialog(currentTheme: AppThemeMode) {
        ChooseThemeDialog.newInstance(currentTheme).show(childFragmentManager, "choose-theme-dialog")
    }

    override fun showNoNetworkSnackbar() {
        // Any toast held in currentToast is cancelled before the snackbar appears.
        currentToast?.cancel()
        SnackbarUtils.showSnackbar(
            requireView(),
            getString(R.string.toast_no_internet_connection_message),
            getBottomNavigationOffset()
        )
    }

    override fun showPinCodeTimeoutDialog(timeout: PinCodeRepository.PinCodeTimeout) {
        TimeoutPinCodeDialog.newInstance(timeout)
            .show(childFragmentManager, "pin-timeout-dialog")
    }

    override fun showPortalDomain(domain: String) {
        binding.portalDomainTextView.text = domain
    }

    override fun showUpdateAvailable() {
        binding.appUpdateLayout.itemAppUpdateRoot.visible()
    }

    override fun showUrlLaunchError(title: String, errorMessage: String) {
        AlertDialog.show(childFragmentManager, title, errorMessage)
    }

    override fun timeoutSave(timeout: PinCodeRepository.PinCodeTimeout) {
        presenter.saveTimeout(timeout)
    }

    override fun updateBirthdayFormat(birthdayFormat: String) {
        // Any other value matches no branch, so the label keeps whatever text it had.
        when (birthdayFormat) {
            "AllowWithoutYear" -> {
                binding.birthdayTextView.setText(R.string.settings_birthday_without_year)
            }
            "Allow" -> {
                binding.birthdayTextView.setText(R.string.settings_birthday_show)
            }
            "DontAllow" -> {
                binding.birthdayTextView.setText(R.string.settings_birthday_do_not_show)
            }
        }
    }

    override fun updateDssVisibility(isVisible: Boolean, isDelimiterVisible: Boolean) {
        // Showing DSS also reveals the security header, but hiding DSS leaves that header alone,
        // because showBiometricSettings may need it too.
        if (isVisible)
            with(binding) {
                securityGroupTextView.visible()
                dssLayout.visible()
            }
        else
            binding.dssLayout.gone()

        // The delimiter appears only when both flags are true. For example, (true, false) shows
        // the row without a delimiter, and (false, true) hides both.
        if (isVisible && isDelimiterVisible)
            binding.dssDelimiter.visible()
        else
            binding.dssDelimiter.gone()
    }

    override fun updateIsBiometricEnabled(isEnabled: Boolean) {
        binding.biometricSwitch.isChecked = isEnabled
    }

    override fun updateIsCallerEnabled(isEnabled: Boolean) {
        // The switch shows on only when the setting is enabled and isCallerIdAllowed() is true.
        // Below Q the call does nothing, because callerIdPermissions was never initialised there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            binding.callerIdSwitch.isChecked = isEnabled &&
                    callerIdPermissions.isCallerIdAllowed()
    }

    override fun updateIsHideSalary(isHideSalary: Boolean) {
        binding.hideSalarySwitch.isChecked = isHideSalary
    }


    override fun updatePinCodeTimeout(strId: Int) {
        binding.tvPinCodeTimeoutValue.text = getString(strId)
    }

    override fun updateState(state: SettingsView.State) {
        // All three areas are hidden first, then exactly one is shown. For example, going from
        // Loading to Error hides the progress view and the scroll view, then shows the error.
        binding.loadingLayout.root.gone()
        binding.settingsScrollView.gone()
        errorViewableDelegate.hideError()

        when (state) {
            SettingsView.State.Success -> binding.settingsScrollView.visible()
            SettingsView.State.Loading -> binding.loadingLayout.root.visible()
            is SettingsView.State.Error -> errorViewableDelegate.showError(state.error, null)
        }
    }

    /**
     * This public SettingsView entry resolves the context here and delegates to the private
     * overload that builds the popup.
     */
    override fun showSetupBirthdayPrivacyOptions() {
        showSetupBirthdayPrivacyOptions(requireContext())
    }
}
