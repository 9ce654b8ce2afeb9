/*
 * Creates the push notification settings fragment for one category entity, which is kept from
 * construction and passed to the fragment's factory method.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.interactors.settings.push.model.PushNotificationCategoryEntity
import ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.other.PushNotificationSettingsFragment

internal class PushNotificationsSettingsScreenCreator(
    private val category: PushNotificationCategoryEntity?
) : Creator<FragmentFactory, Fragment> {
    /**
     * The category may be null and is forwarded as it is.
     */
    override fun create(argument: FragmentFactory): Fragment = PushNotificationSettingsFragment.newInstance(category)
}
