/*
 * Lists all stored users, each converted through DssUser.fromUser.
 */
package ru.zalvitia.smartstaff.repositories

import dss.models.DssUser

suspend fun listStorage(): List<DssUser> {
    return DssRepository.listStorageInternal().map { DssUser.fromUser(it) }
}
