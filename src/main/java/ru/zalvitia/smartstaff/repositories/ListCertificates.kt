/*
 * Converts a resolved user's internal certificate list into DssCertificate values, copying fields
 * one to one and translating enums by name.
 */
package ru.zalvitia.smartstaff.repositories

import dss.models.DssUser
import ru.zalvitia.smartstaff.interactors.dss.models.DssCertificate

suspend fun listCertificates(user: DssUser): List<DssCertificate> {
    val internalUser = DssRepository.findDSSUserOrThrowError(user)
    // Enums convert by upper-cased name, so valueOf throws if DssCertificate has no matching
    // constant; a null state stays null, while type must always map.
    return DssRepository.listCertificatesInternal(internalUser).map { certificate ->
        DssCertificate(
            caID = certificate.caId,
            isDefault = certificate.isDefault,
            dn = certificate.distinguishedName,
            dssCertificateId = certificate.certificateId,
            dssCertificateRequestId = certificate.requestId,
            friendlyName = certificate.friendlyName,
            notAfter = certificate.notAfter,
            notBefore = certificate.notBefore,
            state = certificate.state?.name?.uppercase()?.let { DssCertificate.State.valueOf(it) },
            type = DssCertificate.Type.valueOf(certificate.type.name.uppercase()),
        )
    }
}
