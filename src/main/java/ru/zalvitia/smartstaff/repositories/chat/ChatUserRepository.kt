package ru.zalvitia.smartstaff.repositories.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.ui.chat.app.ChatApp

object ChatUserRepository {
    private val userDao = SmartStaffDatabase.database.chatUserDao

    /**
     * The DAO query is moved to the IO dispatcher.
     */
    fun getUserIdsFlow(topic: String) = userDao.getUserIds(topic).flowOn(Dispatchers.IO)

    val myUser get() = ChatApp.api.myUser
    // The API's flow is looked up only once the result is collected
    val myUserFlow get() = flowOf(Unit).flatMapConcat { ChatApp.api.myUserFlow }

    /**
     * A null user matches only when myUser is also null.
     */
    fun isMe(user: String?) = myUser == user
}
