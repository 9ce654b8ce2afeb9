package ru.zalvitia.smartstaff.ui

import com.github.terrakok.cicerone.Screen

/**
 * Carries only the screen key that Screen requires.
 */
class ScreenByKey(
    override val screenKey: String,
) : Screen
