package ru.zalvitia.smartstaff.ui.settings

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import ru.zalvitia.smartstaff.databinding.FragmentSettingsBinding
import ru.zalvitia.smartstaff.databinding.ItemAppUpdateBinding
import app.binding2.ProgressBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.customview.custom_switch.SmartStaffSwitch
import ru.zalvitia.smartstaff.customview.settings_linear_layout.SettingsLinearLayout
import ud.b_2

/** Binds the settings layout, failing on the first required view that is missing. */
internal object SettingsFragmentBinder : (View) -> FragmentSettingsBinding {

    /**
     * Lookups run in order and the first null ends binding, so a layout missing several views
     * reports only the earliest. A view found with the wrong type fails the cast with
     * ClassCastException instead of this message.
     */
    override fun invoke(rootView: View): FragmentSettingsBinding {
        val aboutAppGroupTextView = b_2.h(R.id.aboutAppGroupTextView, rootView) as TextView?
            ?: missingView(rootView, R.id.aboutAppGroupTextView)
        val appFeaturesLayout = b_2.h(R.id.app_features_layout, rootView) as LinearLayout?
            ?: missingView(rootView, R.id.app_features_layout)

        // Children of the app-update include are searched inside that include, not the root. A
        // miss therefore names appUpdateView as the parent.
        val appUpdateView = b_2.h(R.id.appUpdateLayout, rootView)
            ?: missingView(rootView, R.id.appUpdateLayout)
        val closeUpdateView = b_2.h(R.id.closeUpdateView, appUpdateView) as ImageView?
            ?: missingView(appUpdateView, R.id.closeUpdateView)
        // This view only has to exist. It is not kept in the binding.
        b_2.h(R.id.imageViewAppUpdate, appUpdateView) as ImageView?
            ?: missingView(appUpdateView, R.id.imageViewAppUpdate)
        // The include's root must be a ConstraintLayout, or the cast throws.
        val itemAppUpdateRoot = appUpdateView as ConstraintLayout
        val textView8 = b_2.h(R.id.textView8, appUpdateView) as TextView?
            ?: missingView(appUpdateView, R.id.textView8)
        val updateButton = b_2.h(R.id.updateButton, appUpdateView) as TextView?
            ?: missingView(appUpdateView, R.id.updateButton)
        // The same ConstraintLayout fills two constructor slots. The fragment shows and hides it
        // through itemAppUpdateRoot.
        val appUpdateLayout = ItemAppUpdateBinding(
            closeUpdateView, textView8, updateButton, itemAppUpdateRoot, itemAppUpdateRoot
        )

        val appVersionLayout = b_2.h(R.id.appVersionLayout, rootView) as LinearLayout?
            ?: missingView(rootView, R.id.appVersionLayout)
        val appVersionTextView = b_2.h(R.id.appVersionTextView, rootView) as TextView?
            ?: missingView(rootView, R.id.appVersionTextView)
        val appVersionTitleTextView = b_2.h(R.id.appVersionTitleTextView, rootView) as TextView?
            ?: missingView(rootView, R.id.appVersionTitleTextView)
        val biometricLayout = b_2.h(R.id.biometricLayout, rootView) as LinearLayoutCompat?
            ?: missingView(rootView, R.id.biometricLayout)
        val biometricSwitch = b_2.h(R.id.biometricSwitch, rootView) as SmartStaffSwitch?
            ?: missingView(rootView, R.id.biometricSwitch)
        val biometricTitleTextView = b_2.h(R.id.biometricTitleTextView, rootView) as TextView?
            ?: missingView(rootView, R.id.biometricTitleTextView)
        val birthdayLayout = b_2.h(R.id.birthdayLayout, rootView) as LinearLayout?
            ?: missingView(rootView, R.id.birthdayLayout)
        val birthdayTextView = b_2.h(R.id.birthdayTextView, rootView) as TextView?
            ?: missingView(rootView, R.id.birthdayTextView)
        val blackListLayout = b_2.h(R.id.blackListLayout, rootView) as SettingsLinearLayout?
            ?: missingView(rootView, R.id.blackListLayout)
        val blackListTitleTextView = b_2.h(R.id.blackListTitleTextView, rootView) as TextView?
            ?: missingView(rootView, R.id.blackListTitleTextView)
        val callerIdLayout = b_2.h(R.id.callerIdLayout, rootView) as LinearLayoutCompat?
            ?: missingView(rootView, R.id.callerIdLayout)
        val callerIdSwitch = b_2.h(R.id.callerIdSwitch, rootView) as SmartStaffSwitch?
            ?: missingView(rootView, R.id.callerIdSwitch)
        val callerIdTitleTextView = b_2.h(R.id.callerIdTitleTextView, rootView) as TextView?
            ?: missingView(rootView, R.id.callerIdTitleTextView)
        // Delimiters and dividers are accepted as any View type. Only their presence is checked.
        val changePassDelimiter = b_2.h(R.id.changePassDelimiter, rootView)
            ?: missingView(rootView, R.id.changePassDelimiter)
        val changePassLayout = b_2.h(R.id.changePassLayout, rootView) as LinearLayout?
            ?: missingView(rootView, R.id.changePassLayout)
        val changePhoneNumberLayout = b_2.h(R.id.changePhoneNumberLayout, rootView) as LinearLayout?
            ?: missingView(rootView, R.id.changePhoneNumberLayout)
        val contactDevelopersLayout = b_2.h(R.id.contactDevelopersLayout, rootView) as LinearLayout?
            ?: missingView(rootView, R.id.contactDevelopersLayout)
        val contentHolderLayout = b_2.h(R.id.contentHolderLayout, rootView) as FrameLayout?
            ?: missingView(rootView, R.id.contentHolderLayout)
        val darkThemeLayout = b_2.h(R.id.darkThemeLayout, rootView) as LinearLayout?
            ?: missingView(rootView, R.id.darkThemeLayout)
        val darkThemeTitleTextView = b_2.h(R.id.darkThemeTitleTextView, rootView) as TextView?
            ?: missingView(rootView, R.id.darkThemeTitleTextView)
        val dividerAboveCallerId = b_2.h(R.id.dividerAboveCallerId, rootView)
            ?: missingView(rootView, R.id.dividerAboveCallerId)
        val dividerAboveShowBirthday = b_2.h(R.id.dividerAboveShowBirthday, rootView)
            ?: missingView(rootView, R.id.dividerAboveShowBirthday)
        val dssDelimiter = b_2.h(R.id.dssDelimiter, rootView)
            ?: missingView(rootView, R.id.dssDelimiter)
        val dssLayout = b_2.h(R.id.dssLayout, rootView) as LinearLayout?
            ?: missingView(rootView, R.id.dssLayout)
        val financesGroupTextView = b_2.h(R.id.financesGroupTextView, rootView) as TextView?
            ?: missingView(rootView, R.id.financesGroupTextView)
        val hideSalaryLayout = b_2.h(R.id.hideSalaryLayout, rootView) as LinearLayoutCompat?
            ?: missingView(rootView, R.id.hideSalaryLayout)
        val hideSalarySwitch = b_2.h(R.id.hideSalarySwitch, rootView) as SmartStaffSwitch?
            ?: missingView(rootView, R.id.hideSalarySwitch)
        val hideSalaryTitleTextView = b_2.h(R.id.hideSalaryTitleTextView, rootView) as TextView?
            ?: missingView(rootView, R.id.hideSalaryTitleTextView)
        val llPinCodeTimeout = b_2.h(R.id.llPinCodeTimeout, rootView) as LinearLayout?
            ?: missingView(rootView, R.id.llPinCodeTimeout)
        // The loading include is checked for presence here. ProgressBinding then binds its
        // children, and the fragment toggles its root.
        val loadingView = b_2.h(R.id.loadingLayout, rootView)
            ?: missingView(rootView, R.id.loadingLayout)
        val loadingLayout = ProgressBinding.bind(loadingView)
        val mainGroupTextView = b_2.h(R.id.mainGroupTextView, rootView) as TextView?
            ?: missingView(rootView, R.id.mainGroupTextView)
        val notificationsLayout = b_2.h(R.id.notificationsLayout, rootView) as SettingsLinearLayout?
            ?: missingView(rootView, R.id.notificationsLayout)
        val notificationsTitleTextView = b_2.h(R.id.notificationsTitleTextView, rootView) as TextView?
            ?: missingView(rootView, R.id.notificationsTitleTextView)
        val portalDomainLayout = b_2.h(R.id.portalDomainLayout, rootView) as LinearLayout?
            ?: missingView(rootView, R.id.portalDomainLayout)
        val portalDomainTextView = b_2.h(R.id.portalDomainTextView, rootView) as TextView?
            ?: missingView(rootView, R.id.portalDomainTextView)
        val portalDomainTitleTextView = b_2.h(R.id.portalDomainTitleTextView, rootView) as TextView?
            ?: missingView(rootView, R.id.portalDomainTitleTextView)
        val rateAppLayout = b_2.h(R.id.rateAppLayout, rootView) as LinearLayout?
            ?: missingView(rootView, R.id.rateAppLayout)
        val securityGroupTextView = b_2.h(R.id.securityGroupTextView, rootView) as TextView?
            ?: missingView(rootView, R.id.securityGroupTextView)
        val settingsScrollView = b_2.h(R.id.settingsScrollView, rootView) as ScrollView?
            ?: missingView(rootView, R.id.settingsScrollView)
        val settingsToolbar = b_2.h(R.id.settingsToolbar, rootView) as Toolbar?
            ?: missingView(rootView, R.id.settingsToolbar)
        val showBirthdayTitleTextView = b_2.h(R.id.showBirthdayTitleTextView, rootView) as TextView?
            ?: missingView(rootView, R.id.showBirthdayTitleTextView)
        val tvNotificationsHeader = b_2.h(R.id.tvNotificationsHeader, rootView) as TextView?
            ?: missingView(rootView, R.id.tvNotificationsHeader)
        val tvPersonalizationHeader = b_2.h(R.id.tvPersonalizationHeader, rootView) as TextView?
            ?: missingView(rootView, R.id.tvPersonalizationHeader)
        val tvPinCodeTimeoutTitle = b_2.h(R.id.tvPinCodeTimeoutTitle, rootView) as TextView?
            ?: missingView(rootView, R.id.tvPinCodeTimeoutTitle)
        val tvPinCodeTimeoutValue = b_2.h(R.id.tvPinCodeTimeoutValue, rootView) as TextView?
            ?: missingView(rootView, R.id.tvPinCodeTimeoutValue)
        // The theme divider is untyped because the fragment only changes its visibility.
        val vThemeDivider = b_2.h(R.id.vThemeDivider, rootView)
            ?: missingView(rootView, R.id.vThemeDivider)

        // Arguments are positional and must follow the constructor's parameter order. The root
        // must be a LinearLayout, otherwise the cast throws ClassCastException.
        return FragmentSettingsBinding(
            rootView as LinearLayout, aboutAppGroupTextView, appFeaturesLayout,
            appUpdateLayout, appVersionLayout, appVersionTextView, appVersionTitleTextView,
            biometricLayout, biometricSwitch, biometricTitleTextView, birthdayLayout,
            birthdayTextView, blackListLayout, blackListTitleTextView, callerIdLayout,
            callerIdSwitch, callerIdTitleTextView, changePassDelimiter, changePassLayout,
            changePhoneNumberLayout, contactDevelopersLayout, contentHolderLayout,
            darkThemeLayout, darkThemeTitleTextView, dividerAboveCallerId,
            dividerAboveShowBirthday, dssDelimiter, dssLayout, financesGroupTextView,
            hideSalaryLayout, hideSalarySwitch, hideSalaryTitleTextView, llPinCodeTimeout,
            loadingLayout, mainGroupTextView, notificationsLayout, notificationsTitleTextView,
            portalDomainLayout, portalDomainTextView, portalDomainTitleTextView, rateAppLayout,
            securityGroupTextView, settingsScrollView, settingsToolbar,
            showBirthdayTitleTextView, tvNotificationsHeader, tvPersonalizationHeader,
            tvPinCodeTimeoutTitle, tvPinCodeTimeoutValue, vThemeDivider
        )
    }

    /**
     * Returning Nothing lets each elvis expression yield a non-null view. getResourceName resolves
     * the id through the parent's resources and throws if the id is unknown.
     */
    private fun missingView(parent: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
}
