/*
 * Supplies a string id per call, used to tag outgoing requests.
 */
package ru.zalvitia.smartstaff.data.chat.api

interface ReqIdProvider {
    fun nextReqId(): String
}
