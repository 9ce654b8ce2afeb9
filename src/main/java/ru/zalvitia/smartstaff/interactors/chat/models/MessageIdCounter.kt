/*
 * Shared counter for the whole process; AtomicInteger keeps concurrent increments consistent.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

import java.util.concurrent.atomic.AtomicInteger

internal object MessageIdCounter {
    val counter = AtomicInteger(0)
}
