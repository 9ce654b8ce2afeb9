/*
 * Stateless object that creates the push notification subscriptions settings fragment, a new
 * instance per call, without using the FragmentFactory it receives.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.subs.PushNotificationSettingsSubsFragment

internal object PushNotificationsSettingsSubscriptionsScreenCreator : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = PushNotificationSettingsSubsFragment.newInstance()
}
