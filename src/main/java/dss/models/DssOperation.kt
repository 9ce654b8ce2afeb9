/*
 * Holds an operation id, a stored document count and the operation's documents.
 */
package dss.models

data class DssOperation (
    val operationId: String,
    val documentCount: Int,
    val documents: List<DssDocument>
) {
    companion object
}
