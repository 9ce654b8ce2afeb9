/*
 * Cicerone Creator for the chat bots screen; the result key given at construction is passed to
 * ChatBotFragment.newInstance on every create.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.chat_bots.ChatBotFragment

internal class ChatBotsScreenCreator(
    private val resultKey: String
) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = ChatBotFragment.newInstance(resultKey)
}
