/*
 * Declares an interactor class with no members, constructor parameters or state.
 */
package ru.zalvitia.smartstaff.interactors

class ChatBotInteractor
