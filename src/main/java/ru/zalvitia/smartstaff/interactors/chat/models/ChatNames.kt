package ru.zalvitia.smartstaff.interactors.chat.models

/** A chat topic's name, as the chat server gives it. */
typealias ChatTopicName = String

/** A chat user's id on the chat server. */
typealias ChatUserName = String

/** A message's sequence id within its topic; drafts count down from -1. */
typealias SeqId = Int
