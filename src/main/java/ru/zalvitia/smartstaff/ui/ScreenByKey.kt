package ru.zalvitia.smartstaff.ui

import navigation.ForwardMessageResult

/**
 * Carries only the screen key that ForwardMessageResult requires.
 */
class ScreenByKey(
    override val screenKey: String,
) : ForwardMessageResult
