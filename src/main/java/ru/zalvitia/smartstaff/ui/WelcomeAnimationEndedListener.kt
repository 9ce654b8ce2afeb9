/*
 * Declares one no-argument callback for the end of the welcome animation.
 */
package ru.zalvitia.smartstaff.ui

interface WelcomeAnimationEndedListener {
    fun onAnimationEnded()
}
