/*
 * Upload state: either the progress so far, or finished with a URL.
 */
package ru.zalvitia.smartstaff.repositories.chat

sealed interface UploadEntity {

    data class Uploading(val progress: Int): UploadEntity

    data class Success(val url: String): UploadEntity

}
