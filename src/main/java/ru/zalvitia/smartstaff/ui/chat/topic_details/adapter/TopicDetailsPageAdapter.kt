/*
 * Supplies a ViewPager2 with one page, the topic members list, and passes it the topic, the given
 * member role and the topic name.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.zalvitia.smartstaff.interactors.chat.models.ChatMemberRoleEntity
import ru.zalvitia.smartstaff.ui.chat.topic_details.members.TopicMembersFragment

class TopicDetailsPageAdapter(
    fragment: Fragment,
    private val topic: String,
    private val myChatMemberRoleEntity: ChatMemberRoleEntity,
    private val topicName: String
) : FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {

    override fun getItemCount(): Int = 1

    /**
     * Position 0 is the only page. Any other position throws IllegalStateException, so raising
     * getItemCount needs a matching branch here.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> TopicMembersFragment.newInstance(topic, myChatMemberRoleEntity, topicName)
        else -> error("unknown adapter position")
    }

}
