package ru.zalvitia.smartstaff.repositories

import dss.models.DssAuditRecord
import dss.models.DssOperationsHistory
import dss.models.DssUser
import java.util.Date

internal suspend fun getOperationsHistory(user: DssUser): DssOperationsHistory {
    val foundUser = DssRepository.findDSSUserOrThrowError(user)
    val operationsHistory = DssRepository.getOperationsHistoryInternal(foundUser)
    // An empty history maps to an empty record list rather than an error.
    val records = operationsHistory.listRecords().map {
        DssAuditRecord(it.w, Date(it.z), it.x, it.y)
    }

    return DssOperationsHistory(operationsHistory.z, operationsHistory.y, records)
}
