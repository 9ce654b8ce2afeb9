/*
 * Cicerone creator that builds the group creation details fragment from the chat ids and limit
 * given at construction; the FragmentFactory passed to create is ignored.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group_creation_details.GroupCreationDetailsFragment

internal class GroupCreationDetailsScreenCreator(private val chatIds: List<String>, private val limit: Int) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = GroupCreationDetailsFragment.newInstance(chatIds, limit)
}
