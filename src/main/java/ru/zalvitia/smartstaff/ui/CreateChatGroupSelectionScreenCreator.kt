/*
 * Stateless Cicerone Creator object for the group selection step of chat creation; create returns
 * the fragment from CreateChatGroupSelectionFragment.newInstance, with no arguments.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group_selection.CreateChatGroupSelectionFragment

internal object CreateChatGroupSelectionScreenCreator : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = CreateChatGroupSelectionFragment.newInstance()
}
