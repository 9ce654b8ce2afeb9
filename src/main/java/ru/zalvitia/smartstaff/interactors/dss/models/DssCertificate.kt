/*
 * Describes a certificate or certificate request (Type CRT or REQ) by its lifecycle state and its
 * notBefore/notAfter bounds as Long values. Its dn is kept as string key-value pairs.
 */
package ru.zalvitia.smartstaff.interactors.dss.models

import java.util.HashMap

data class DssCertificate(
    val caID: Int,
    val isDefault: Boolean,
    val dn: HashMap<String, String>,
    val dssCertificateId: String?,
    val dssCertificateRequestId: String?,
    val friendlyName: String?,
    val notAfter: Long,
    val notBefore: Long,
    val state: State?,
    val type: Type
) {
    companion object {}

    enum class State {
        REGISTRATION, PENDING, ACCEPTED, REJECTED, ACTIVE, OUT_OF_ORDER, HOLD, REVOKED, NOT_VALID
    }

    enum class Type {
        REQ, CRT
    }
}
