/*
 * Holds one signing result: reference ids, status and optional error fields.
 */
package dss.models

data class DssSignResults(
    val refId: String,
    val originalRefId: String,
    val status: String,
    val error: String?,
    val errorDescription: String?
) {
    companion object
}
