/*
 * Defines two string keys, each equal to its own constant name.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.subs

const val KEY_FRAGMENT_RESULT_EDITING = "KEY_FRAGMENT_RESULT_EDITING"

const val KEY_FRAGMENT_RESULT_ARGUMENT = "KEY_FRAGMENT_RESULT_ARGUMENT"
