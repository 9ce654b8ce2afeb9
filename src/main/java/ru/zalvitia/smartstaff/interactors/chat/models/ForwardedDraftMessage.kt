package ru.zalvitia.smartstaff.interactors.chat.models

/** A message forwarded from another topic, waiting to be sent. */
typealias ForwardedDraftMessage = ForwardedDraftMessageEntity
