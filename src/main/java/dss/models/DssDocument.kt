package dss.models

/**
 * String?? is the same type as String?, so both fields may be null.
 */
data class DssDocument(
    val id: String??,
    val documentInfo: String??
)
