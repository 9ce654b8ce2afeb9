package ru.zalvitia.smartstaff.core.utils

/** Tag under which a push with this id is shown, so a later push with the same id replaces it. */
fun String.toNotificationTag(): String = "ru.zalvitia.smartstaff.notification.$this"
