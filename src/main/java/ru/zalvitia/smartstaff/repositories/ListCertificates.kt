package ru.zalvitia.smartstaff.repositories

import dss.models.DssUser
import ru.zalvitia.smartstaff.interactors.dss.models.DssCertificate

suspend fun listCertificates(user: DssUser): List<DssCertificate> {
    val internalUser = DssRepository.findDSSUserOrThrowError(user)
    return DssRepository.listCertificatesInternal(internalUser).map { certificate ->
        DssCertificate(
            caId = certificate.A,
            isDefault = certificate.H,
            distinguishedName = certificate.dn,
            certificateId = certificate.x,
            requestId = certificate.y,
            friendlyName = certificate.G,
            notAfter = certificate.D,
            notBefore = certificate.C,
            state = certificate.E?.name?.uppercase()?.let { DssCertificate.State.valueOf(it) },
            type = DssCertificate.Type.valueOf(certificate.F.name.uppercase()),
        )
    }
}
