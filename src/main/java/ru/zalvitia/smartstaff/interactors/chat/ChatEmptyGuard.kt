package ru.zalvitia.smartstaff.interactors.chat

/**
 * Interactor without operations; CreateChatGroupSelectionPresenter holds one and calls nothing on it.
 */
class ChatEmptyGuard
