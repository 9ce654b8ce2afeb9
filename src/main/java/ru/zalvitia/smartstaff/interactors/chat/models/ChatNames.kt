package ru.zalvitia.smartstaff.interactors.chat.models

/** A chat topic's name, as the chat server calls it (e.g. "grpXYZ", "usrABC"). */
typealias ChatTopicName = String

/** A chat user's id on the chat server. */
typealias ChatUserName = String

/** A message's sequence number within its topic. */
typealias SeqId = Int
