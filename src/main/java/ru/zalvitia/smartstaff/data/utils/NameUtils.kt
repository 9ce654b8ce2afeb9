package ru.zalvitia.smartstaff.data.utils

/**
 * The first two words of a full name, e.g. "Ivanov Ivan Ivanovich" gives "Ivanov Ivan". A name of
 * one or two words comes back whole.
 */
fun shortFullName(fullName: String): String =
    fullName.trim().split(" ").filter { it.isNotEmpty() }.take(2).joinToString(" ")
