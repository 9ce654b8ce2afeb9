package dss.models

/**
 * Both fields may be null.
 */
data class DssDocument(
    val id: String?,
    val documentInfo: String?
)
