/*
 * Wraps a list of processing template descriptions as signing server parameters.
 */
package dss.models

data class DssSignServerParams(
    val processingTemplates: List<DssProcessingTemplateInfo>
) {
    companion object
}
