/*
 * Fetches the found user's operations history from DssRepository and rebuilds it as a
 * DssOperationsHistory with the same bookmark and total count.
 */
package ru.zalvitia.smartstaff.repositories

import dss.models.DssAuditRecord
import dss.models.DssOperationsHistory
import dss.models.DssUser
import java.util.Date

internal suspend fun getOperationsHistory(user: DssUser): DssOperationsHistory {
    val foundUser = DssRepository.findDSSUserOrThrowError(user)
    val operationsHistory = DssRepository.getOperationsHistoryInternal(foundUser)
    // Maps each record one to one, so record order and count stay as fetched.
    val records = operationsHistory.records.map {
        DssAuditRecord(it.id, Date(it.date), it.operationCode, it.text)
    }

    return DssOperationsHistory(operationsHistory.bookmark, operationsHistory.totalCount, records)
}
