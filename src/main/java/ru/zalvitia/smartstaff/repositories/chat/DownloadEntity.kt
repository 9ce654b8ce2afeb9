/*
 * A download's state: either progress so far, or the finished file's Uri.
 */
package ru.zalvitia.smartstaff.repositories.chat

import android.net.Uri

sealed interface DownloadEntity {
    data class Downloading(val progress: Int) : DownloadEntity
    data class Success(val uri: Uri) : DownloadEntity
}
