package ru.zalvitia.smartstaff.ui

import androidx.compose.ui.platform.q0_2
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
     * Only TopicScreen passes this key; the other screens pass null under mask 3, so the null is
     * ignored and the default key applies.
     */
    val TOPIC_SCREEN_KEY: String
        get() = "TopicScreen"

    // The last argument is the default-argument mask: 3 leaves key and clearContainer at their defaults, 2 only clearContainer
    fun TopicScreen(
        topic: String,
        toolbarPreview: ToolbarPreviewPresentationModel,
        forwardedMessages: List<MessageCoordsEntity> = emptyList()
    ) = q0_2.d(TOPIC_SCREEN_KEY, false, {
        // Forwarded messages default to empty, so a topic opens without forwarding unless a list
        // is given.
        TopicFragment.newInstance(topic, toolbarPreview, forwardedMessages)
    }, 2)

    fun TopicSearchScreen(
        requestKey: String,
        shouldExitOnSelect: Boolean? = null
    ) = q0_2.d(
        null,
        false,
        {
            TopicSearchFragment.newInstance(
                requestKey = requestKey,
                shouldExitOnSelect = shouldExitOnSelect
            )
        },
        3
    )

    fun TopicDetailsScreen(
        topic: String,
        toolbarPreview: ToolbarPreviewPresentationModel?,
        myMode: AccessControlEntity
    ) = q0_2.d(null, false, {
        // Group status comes only from the topic prefix: "grpA1" gives true, "usrA1" or an empty
        // topic gives false.
        val isGroup = topic.startsWith("grp")
        TopicDetailsFragment.newInstance(topic, isGroup, toolbarPreview, myMode)
    }, 3)

    fun GroupEditDetailsScreen(topic: String, title: String) =
        q0_2.d(null, false, {
            GroupEditDetailsFragment.newInstance(topic, title)
        }, 3)

    fun CreateChatScreen() =
        q0_2.d(null, false, {
            CreateChatFragment.newInstance()
        }, 3)

    /**
     * Every argument has a default, so this screen can open with no topic and empty lists.
     */
    fun AddMemberChatGroupSelectionScreen(
        topic: String = "",
        subList: ArrayList<String> = arrayListOf(),
        isGroupCreation: Boolean = false,
        selectedList: ArrayList<StaffItemPresentationModel> = arrayListOf()
    ) = q0_2.d(null, false, {
        CreateChatGroupSelectionFragment.newInstance(
            topic,
            subList,
            isGroupCreation,
            selectedList
        )
    }, 3)

    fun ForwardMessageScreen(
        forwardedMessages: List<MessageCoordsEntity>,
        requestKey: String? = null
    ) = q0_2.d(null, false, {
        // The fragment takes requestKey first, the reverse of this function's parameter order.
        ForwardMessageFragment.newInstance(
            requestKey,
            forwardedMessages
        )
    }, 3)
}
