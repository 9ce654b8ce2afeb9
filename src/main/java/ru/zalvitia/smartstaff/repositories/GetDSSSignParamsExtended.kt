package ru.zalvitia.smartstaff.repositories

import dss.models.DssProcessingTemplateInfo
import dss.models.DssSignServerParams
import dss.models.DssUser

internal suspend fun getDSSSignParamsExtended(user: DssUser): DssSignServerParams {
    val foundUser = DssRepository.findDSSUserOrThrowError(user)
    val signParams = DssRepository.getDSSSignParamsExtendedInternal(foundUser)

    // The SDK getter substitutes an empty array when no templates are set
    val templates = signParams.processingTemplates.toList().map {
        // With no templates the result is still returned, holding an empty list instead of
        // failing.
        DssProcessingTemplateInfo(it.id, it.description)
    }

    return DssSignServerParams(templates)
}
