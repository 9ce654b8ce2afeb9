/*
 * Upload and download lifecycle states of a chat file; the actions travel inside each state as
 * lambdas, so whoever holds a state calls its cancel, retry or download directly.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

import android.net.Uri

sealed interface FileStateEntity {

    data class ReadyToUpload(
        val uri: Uri,
        val cancel: () -> Unit = {},
    ) : FileStateEntity

    data class Uploading(
        val uri: Uri,
        val progress: Int,
        val cancel: () -> Unit = {},
    ) : FileStateEntity

    /**
     * retry has no default, unlike the other callbacks, so every upload error must supply one.
     */
    data class UploadingError(
        val uri: Uri,
        val error: Throwable,
        val retry: () -> Unit,
        val cancel: () -> Unit = {},
    ) : FileStateEntity

    data class ReadyToDownload(
        val refUrl: String,
        val download: () -> Unit = {},
    ) : FileStateEntity

    data class Downloading(
        val progress: Int,
        val cancel: () -> Unit = {},
    ) : FileStateEntity

    data class DownloadingError(
        val retry: () -> Unit = {},
    ) : FileStateEntity

    /**
     * Final state keeps both the local uri and the remote refUrl.
     */
    data class Ready(
        val uri: Uri,
        val refUrl: String,
    ) : FileStateEntity
}
