/*
 * Stateless object that creates the main push notification settings fragment; each call returns a
 * new instance, and the FragmentFactory argument goes unused.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.main.PushNotificationSettingsMainFragment

internal object PushNotificationsSettingsMainScreenCreator : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = PushNotificationSettingsMainFragment.newInstance()
}
