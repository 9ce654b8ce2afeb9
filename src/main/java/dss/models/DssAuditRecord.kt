/*
 * Holds one audit entry: id, date, numeric operation code and optional text.
 */
package dss.models

import java.util.Date

data class DssAuditRecord(
    val id: Int,
    val date: Date,
    val operationCode: Int,
    val text: String?
)
