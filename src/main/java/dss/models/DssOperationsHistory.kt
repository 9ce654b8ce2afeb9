/*
 * Holds audit records together with a bookmark value and a total count.
 */
package dss.models

data class DssOperationsHistory(
    val bookmark: Int,
    val totalCount: Int,
    val records: List<DssAuditRecord>
) {
    companion object
}
