/*
 * Builds the chat navigation destinations as default methods of an interface, so an implementing
 * class gets them without overriding anything. Each method returns a Cicerone FragmentScreen whose
 * lambda captures the arguments and calls the matching fragment's newInstance when the navigator
 * creates the screen. Arguments pass through unchanged, except in TopicDetailsScreen, which
 * derives a group flag from the topic.
 */
package ru.zalvitia.smartstaff.ui

import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.zalvitia.smartstaff.interactors.chat.models.AccessControlEntity
import ru.zalvitia.smartstaff.interactors.chat.models.MessageCoordsEntity
import ru.zalvitia.smartstaff.ui.chat.chat_creation.CreateChatFragment
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group_selection.CreateChatGroupSelectionFragment
import ru.zalvitia.smartstaff.ui.chat.forward.ForwardMessageFragment
import ru.zalvitia.smartstaff.ui.chat.topic.TopicFragment
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic_details.TopicDetailsFragment
import ru.zalvitia.smartstaff.ui.chat.topic_details.edit_group.GroupEditDetailsFragment
import ru.zalvitia.smartstaff.ui.chat.topic_search.TopicSearchFragment
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel

interface ChatScreens {

    /**
     * Only TopicScreen passes this key; the other screens pass none, so the default key applies.
     */
    val TOPIC_SCREEN_KEY: String
        get() = "TopicScreen"

    fun TopicScreen(
        topic: String,
        toolbarPreview: ToolbarPreviewPresentationModel,
        forwardedMessages: List<MessageCoordsEntity> = emptyList()
    ) = FragmentScreen(TOPIC_SCREEN_KEY) {
        TopicFragment.newInstance(topic, toolbarPreview, forwardedMessages)
    }

    fun TopicSearchScreen(
        requestKey: String,
        shouldExitOnSelect: Boolean? = null
    ) = FragmentScreen {
        TopicSearchFragment.newInstance(
            requestKey = requestKey,
            shouldExitOnSelect = shouldExitOnSelect
        )
    }

    fun TopicDetailsScreen(
        topic: String,
        toolbarPreview: ToolbarPreviewPresentationModel?,
        myMode: AccessControlEntity
    ) = FragmentScreen {
        // The prefix test is case-sensitive: "grpTeam" gives true, while "GrpTeam" or an empty
        // topic gives false.
        val isGroup = topic.startsWith("grp")
        TopicDetailsFragment.newInstance(topic, isGroup, toolbarPreview, myMode)
    }

    fun GroupEditDetailsScreen(topic: String, title: String) =
        FragmentScreen {
            GroupEditDetailsFragment.newInstance(topic, title)
        }

    fun CreateChatScreen() =
        FragmentScreen {
            CreateChatFragment.newInstance()
        }

    fun AddMemberChatGroupSelectionScreen(
        topic: String = "",
        subList: ArrayList<String> = arrayListOf(),
        isGroupCreation: Boolean = false,
        selectedList: ArrayList<StaffItemPresentationModel> = arrayListOf()
    ) = FragmentScreen {
        CreateChatGroupSelectionFragment.newInstance(
            topic,
            subList,
            isGroupCreation,
            selectedList
        )
    }

    fun ForwardMessageScreen(
        forwardedMessages: List<MessageCoordsEntity>,
        requestKey: String? = null
    ) = FragmentScreen {
        // newInstance takes requestKey first, the reverse of this method's parameter order, and a
        // null key is passed on as null.
        ForwardMessageFragment.newInstance(
            requestKey,
            forwardedMessages
        )
    }
}
