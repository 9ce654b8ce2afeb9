/*
 * Pairs a processing template's numeric id with an optional description.
 */
package dss.models

data class DssProcessingTemplateInfo(
    val id: Int,
    val description: String?
)
