/*
 * Adds an AppCompatActivity extension function whose body is empty, so calling it changes nothing.
 */
package ru.zalvitia.smartstaff.ui.features

import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.showButtonToOpenFeaturesScreenIfNeeded() {
}
