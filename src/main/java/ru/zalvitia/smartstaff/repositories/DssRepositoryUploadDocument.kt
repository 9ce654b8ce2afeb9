/*
 * Resolves the DSSUser for the given user before uploading, since the upload needs it, then wraps
 * the returned data in a DssDocument.
 */
package ru.zalvitia.smartstaff.repositories

import dss.models.DssDocument
import dss.models.DssUser
import kotlinx.coroutines.coroutineScope
import ru.zaltevio.mydss.sdk.ui.DSSUser

suspend fun DssRepository.uploadDocument(user: DssUser, docTitle: String, docData: ByteArray): DssDocument =
    coroutineScope {
        val dssUser: DSSUser = findDSSUserOrThrowError(user)
        val resultData = uploadDocumentInternal(dssUser, docTitle, docData)
        DssDocument(resultData, null)
    }
