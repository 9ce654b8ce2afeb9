/*
 * Builds a FragmentSettingsBinding by hand from an inflated settings root view. Each view is found
 * by ID under the right parent and cast to the type the binding declares. Lookups run top to
 * bottom and stop at the first missing view. The app-update section is found first, its children
 * are looked up inside it, and the set is wrapped in an ItemAppUpdateBinding. The loading section
 * is bound through ProgressBinding.bind. The object is a plain function from View to binding,
 * which is how SettingsFragment passes it to ViewBindingProperty.
 */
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
import androidx.viewbinding.ViewBindings

/** Binds the settings layout, failing on the first required view that is missing. */
internal object SettingsFragmentBinder : (View) -> FragmentSettingsBinding {

    /**
     * Precondition: rootView is the root of the settings layout and is a LinearLayout. Every ID
     * below must exist under it, except the app-update children, which must exist under
     * appUpdateLayout. Any absence throws before a binding is returned.
     */
    override fun invoke(rootView: View): FragmentSettingsBinding {
        // A cast to a nullable type lets a missing view pass as null to the elvis, but a view of
        // the wrong type throws ClassCastException right away. For example, a ProgressBar under
        // aboutAppGroupTextView fails here, not in missingView.
        val aboutAppGroupTextView = ViewBindings.findChildViewById<View>(rootView, R.id.aboutAppGroupTextView) as TextView?
            ?: missingView(rootView, R.id.aboutAppGroupTextView)
        val appFeaturesLayout = ViewBindings.findChildViewById<View>(rootView, R.id.app_features_layout) as LinearLayout?
            ?: missingView(rootView, R.id.app_features_layout)

        // Left untyped, because this view serves two purposes. It is the search parent for the
        // update-banner children, and it is cast to the banner root below.
        val appUpdateView = ViewBindings.findChildViewById<View>(rootView, R.id.appUpdateLayout)
            ?: missingView(rootView, R.id.appUpdateLayout)
        // Lookups are scoped to appUpdateView, so these IDs only need to exist inside the banner.
        // The error message is built from the banner's resources.
        val closeUpdateView = ViewBindings.findChildViewById<View>(appUpdateView, R.id.closeUpdateView) as ImageView?
            ?: missingView(appUpdateView, R.id.closeUpdateView)
        val imageViewAppUpdate = ViewBindings.findChildViewById<View>(appUpdateView, R.id.imageViewAppUpdate) as ImageView?
            ?: missingView(appUpdateView, R.id.imageViewAppUpdate)
        // A non-null cast, so a banner root that is not a ConstraintLayout throws
        // ClassCastException instead of the missing-view error.
        val itemAppUpdateRoot = appUpdateView as ConstraintLayout
        val textView8 = ViewBindings.findChildViewById<View>(appUpdateView, R.id.textView8) as TextView?
            ?: missingView(appUpdateView, R.id.textView8)
        val updateButton = ViewBindings.findChildViewById<View>(appUpdateView, R.id.updateButton) as TextView?
            ?: missingView(appUpdateView, R.id.updateButton)
        // itemAppUpdateRoot fills both the binding's root slot and its named root field, so both
        // refer to the same ConstraintLayout.
        val appUpdateLayout = ItemAppUpdateBinding(
            itemAppUpdateRoot, closeUpdateView, imageViewAppUpdate, itemAppUpdateRoot, textView8, updateButton
        )

        val appVersionLayout = ViewBindings.findChildViewById<View>(rootView, R.id.appVersionLayout) as LinearLayout?
            ?: missingView(rootView, R.id.appVersionLayout)
        val appVersionTextView = ViewBindings.findChildViewById<View>(rootView, R.id.appVersionTextView) as TextView?
            ?: missingView(rootView, R.id.appVersionTextView)
        val appVersionTitleTextView = ViewBindings.findChildViewById<View>(rootView, R.id.appVersionTitleTextView) as TextView?
            ?: missingView(rootView, R.id.appVersionTitleTextView)
        val biometricLayout = ViewBindings.findChildViewById<View>(rootView, R.id.biometricLayout) as LinearLayoutCompat?
            ?: missingView(rootView, R.id.biometricLayout)
        val biometricSwitch = ViewBindings.findChildViewById<View>(rootView, R.id.biometricSwitch) as SmartStaffSwitch?
            ?: missingView(rootView, R.id.biometricSwitch)
        val biometricTitleTextView = ViewBindings.findChildViewById<View>(rootView, R.id.biometricTitleTextView) as TextView?
            ?: missingView(rootView, R.id.biometricTitleTextView)
        val birthdayLayout = ViewBindings.findChildViewById<View>(rootView, R.id.birthdayLayout) as LinearLayout?
            ?: missingView(rootView, R.id.birthdayLayout)
        val birthdayTextView = ViewBindings.findChildViewById<View>(rootView, R.id.birthdayTextView) as TextView?
            ?: missingView(rootView, R.id.birthdayTextView)
        val blackListLayout = ViewBindings.findChildViewById<View>(rootView, R.id.blackListLayout) as SettingsLinearLayout?
            ?: missingView(rootView, R.id.blackListLayout)
        val blackListTitleTextView = ViewBindings.findChildViewById<View>(rootView, R.id.blackListTitleTextView) as TextView?
            ?: missingView(rootView, R.id.blackListTitleTextView)
        val callerIdLayout = ViewBindings.findChildViewById<View>(rootView, R.id.callerIdLayout) as LinearLayoutCompat?
            ?: missingView(rootView, R.id.callerIdLayout)
        val callerIdSwitch = ViewBindings.findChildViewById<View>(rootView, R.id.callerIdSwitch) as SmartStaffSwitch?
            ?: missingView(rootView, R.id.callerIdSwitch)
        val callerIdTitleTextView = ViewBindings.findChildViewById<View>(rootView, R.id.callerIdTitleTextView) as TextView?
            ?: missingView(rootView, R.id.callerIdTitleTextView)
        // Divider views like this one are kept as plain View without a cast, so any view type with
        // this ID is accepted.
        val changePassDelimiter = ViewBindings.findChildViewById<View>(rootView, R.id.changePassDelimiter)
            ?: missingView(rootView, R.id.changePassDelimiter)
        val changePassLayout = ViewBindings.findChildViewById<View>(rootView, R.id.changePassLayout) as LinearLayout?
            ?: missingView(rootView, R.id.changePassLayout)
        val changePhoneNumberLayout = ViewBindings.findChildViewById<View>(rootView, R.id.changePhoneNumberLayout) as LinearLayout?
            ?: missingView(rootView, R.id.changePhoneNumberLayout)
        val contactDevelopersLayout = ViewBindings.findChildViewById<View>(rootView, R.id.contactDevelopersLayout) as LinearLayout?
            ?: missingView(rootView, R.id.contactDevelopersLayout)
        val contentHolderLayout = ViewBindings.findChildViewById<View>(rootView, R.id.contentHolderLayout) as FrameLayout?
            ?: missingView(rootView, R.id.contentHolderLayout)
        val darkThemeLayout = ViewBindings.findChildViewById<View>(rootView, R.id.darkThemeLayout) as LinearLayout?
            ?: missingView(rootView, R.id.darkThemeLayout)
        val darkThemeTitleTextView = ViewBindings.findChildViewById<View>(rootView, R.id.darkThemeTitleTextView) as TextView?
            ?: missingView(rootView, R.id.darkThemeTitleTextView)
        val dividerAboveCallerId = ViewBindings.findChildViewById<View>(rootView, R.id.dividerAboveCallerId)
            ?: missingView(rootView, R.id.dividerAboveCallerId)
        val dividerAboveShowBirthday = ViewBindings.findChildViewById<View>(rootView, R.id.dividerAboveShowBirthday)
            ?: missingView(rootView, R.id.dividerAboveShowBirthday)
        val dssDelimiter = ViewBindings.findChildViewById<View>(rootView, R.id.dssDelimiter)
            ?: missingView(rootView, R.id.dssDelimiter)
        val dssLayout = ViewBindings.findChildViewById<View>(rootView, R.id.dssLayout) as LinearLayout?
            ?: missingView(rootView, R.id.dssLayout)
        val financesGroupTextView = ViewBindings.findChildViewById<View>(rootView, R.id.financesGroupTextView) as TextView?
            ?: missingView(rootView, R.id.financesGroupTextView)
        val hideSalaryLayout = ViewBindings.findChildViewById<View>(rootView, R.id.hideSalaryLayout) as LinearLayoutCompat?
            ?: missingView(rootView, R.id.hideSalaryLayout)
        val hideSalarySwitch = ViewBindings.findChildViewById<View>(rootView, R.id.hideSalarySwitch) as SmartStaffSwitch?
            ?: missingView(rootView, R.id.hideSalarySwitch)
        val hideSalaryTitleTextView = ViewBindings.findChildViewById<View>(rootView, R.id.hideSalaryTitleTextView) as TextView?
            ?: missingView(rootView, R.id.hideSalaryTitleTextView)
        val llPinCodeTimeout = ViewBindings.findChildViewById<View>(rootView, R.id.llPinCodeTimeout) as LinearLayout?
            ?: missingView(rootView, R.id.llPinCodeTimeout)
        // The loading area is found as a bare View and handed to ProgressBinding.bind. That call
        // does its own lookup of the progress layout's children, and any failure there comes from
        // ProgressBinding rather than missingView.
        val loadingView = ViewBindings.findChildViewById<View>(rootView, R.id.loadingLayout)
            ?: missingView(rootView, R.id.loadingLayout)
        val loadingLayout = ProgressBinding.bind(loadingView)
        val mainGroupTextView = ViewBindings.findChildViewById<View>(rootView, R.id.mainGroupTextView) as TextView?
            ?: missingView(rootView, R.id.mainGroupTextView)
        val notificationsLayout = ViewBindings.findChildViewById<View>(rootView, R.id.notificationsLayout) as SettingsLinearLayout?
            ?: missingView(rootView, R.id.notificationsLayout)
        val notificationsTitleTextView = ViewBindings.findChildViewById<View>(rootView, R.id.notificationsTitleTextView) as TextView?
            ?: missingView(rootView, R.id.notificationsTitleTextView)
        val portalDomainLayout = ViewBindings.findChildViewById<View>(rootView, R.id.portalDomainLayout) as LinearLayout?
            ?: missingView(rootView, R.id.portalDomainLayout)
        val portalDomainTextView = ViewBindings.findChildViewById<View>(rootView, R.id.portalDomainTextView) as TextView?
            ?: missingView(rootView, R.id.portalDomainTextView)
        val portalDomainTitleTextView = ViewBindings.findChildViewById<View>(rootView, R.id.portalDomainTitleTextView) as TextView?
            ?: missingView(rootView, R.id.portalDomainTitleTextView)
        val rateAppLayout = ViewBindings.findChildViewById<View>(rootView, R.id.rateAppLayout) as LinearLayout?
            ?: missingView(rootView, R.id.rateAppLayout)
        val securityGroupTextView = ViewBindings.findChildViewById<View>(rootView, R.id.securityGroupTextView) as TextView?
            ?: missingView(rootView, R.id.securityGroupTextView)
        // The fragment calls fullScroll on this ScrollView and attaches the toolbar elevation to
        // it, so its type must stay ScrollView.
        val settingsScrollView = ViewBindings.findChildViewById<View>(rootView, R.id.settingsScrollView) as ScrollView?
            ?: missingView(rootView, R.id.settingsScrollView)
        val settingsToolbar = ViewBindings.findChildViewById<View>(rootView, R.id.settingsToolbar) as Toolbar?
            ?: missingView(rootView, R.id.settingsToolbar)
        val showBirthdayTitleTextView = ViewBindings.findChildViewById<View>(rootView, R.id.showBirthdayTitleTextView) as TextView?
            ?: missingView(rootView, R.id.showBirthdayTitleTextView)
        val tvNotificationsHeader = ViewBindings.findChildViewById<View>(rootView, R.id.tvNotificationsHeader) as TextView?
            ?: missingView(rootView, R.id.tvNotificationsHeader)
        val tvPersonalizationHeader = ViewBindings.findChildViewById<View>(rootView, R.id.tvPersonalizationHeader) as TextView?
            ?: missingView(rootView, R.id.tvPersonalizationHeader)
        val tvPinCodeTimeoutTitle = ViewBindings.findChildViewById<View>(rootView, R.id.tvPinCodeTimeoutTitle) as TextView?
            ?: missingView(rootView, R.id.tvPinCodeTimeoutTitle)
        val tvPinCodeTimeoutValue = ViewBindings.findChildViewById<View>(rootView, R.id.tvPinCodeTimeoutValue) as TextView?
            ?: missingView(rootView, R.id.tvPinCodeTimeoutValue)
        // The last lookup. Reaching the constructor call means every required view was found with
        // the expected type.
        val vThemeDivider = ViewBindings.findChildViewById<View>(rootView, R.id.vThemeDivider)
            ?: missingView(rootView, R.id.vThemeDivider)

        // Arguments are positional and must follow the constructor's parameter order exactly. Two
        // adjacent views of the same type, such as two TextViews, would compile if swapped but
        // bind the wrong views. The root cast to LinearLayout throws ClassCastException for any
        // other root type.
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
     * Returning Nothing lets each elvis expression keep the non-null view type. The message uses
     * getResourceName, so a missing dssLayout reads as "Missing required view with ID: " followed
     * by the package-qualified name ending in id/dssLayout.
     */
    private fun missingView(parent: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
}
