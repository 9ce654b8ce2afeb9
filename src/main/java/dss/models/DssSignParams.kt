/*
 * Names the processing template and the certificate to sign with, both as strings.
 */
package dss.models

data class DssSignParams(
    val processingTemplateId: String,
    val dssCertificateId: String
)
