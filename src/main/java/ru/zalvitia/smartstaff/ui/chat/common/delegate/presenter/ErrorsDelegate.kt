package ru.zalvitia.smartstaff.ui.chat.common.delegate.presenter

/**
 * Errors the chat presenters raise themselves.
 */
object ErrorsDelegate {
    /**
     * A message the screen refers to is no longer in the topic (deleted, or never loaded).
     */
    fun throwMessageNotExists(): Nothing = throw NoSuchElementException("The message does not exist")
}
