/*
 * Wraps a UiMessage in an object that carries a handled flag, so one message can be marked as
 * consumed.
 */
package ru.zalvitia.smartstaff.utils

import ru.zalvitia.smartstaff.ui.dss.commands.models.UiMessage

class Event<out T : UiMessage>(val content: T) {

    /**
     * Starts false; a handler can set it so that a re-delivered event is skipped.
     */
    var hasBeenHandled = false
}
