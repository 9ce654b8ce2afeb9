/*
 * Defines shared constants: a string argument key, two distinct integer view-type codes and a
 * delay of 600 milliseconds.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.other

const val KEY_ARGUMENT_CATEGORY = "PushNotificationSettingsFragment_category"

const val VIEW_TYPE_WITH_SUBTITLE = 1
const val VIEW_TYPE_WITHOUT_SUBTITLE = 2

const val DELAY_USER_FRIENDLY_MILLIS = 600L
