/*
 * Models a chat file attachment: its id, name, MIME type, byte size, transfer state and optional
 * media metadata such as duration, preview bytes and dimensions. fromUri builds an entity for a
 * local content Uri to be uploaded, reading its name, type and size through the application's
 * content resolver. fromDrafty turns an "EX", "AU" or "IM" Drafty entity into an entity. That
 * entity is either Ready, when a local copy exists, or ReadyToDownload with an action that
 * enqueues it for download. equals and hashCode are written by hand so the preview array counts by
 * content.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

import android.net.Uri
import android.webkit.MimeTypeMap
import app.state.AppState
import java.util.UUID
import kotlin.LazyThreadSafetyMode
import okhttp3.MediaType.Companion.toMediaType
import okio.blackholeSink
import okio.buffer
import okio.source
import ru.zalvitia.smartstaff.core.utils.extensions.getDisplayName
import ru.zalvitia.smartstaff.repositories.chat.ChatDownloadLargeFileQueueRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatLargeFilesRepository
import ru.zalvitia.smartstaff.ui.chat.common.drafty.Drafty

data class ChatFileEntity(
    val id: String,
    val name: String,
    val mime: String,
    val size: Long,
    val state: FileStateEntity,
    val duration: Long? = null,
    val preview: ByteArray? = null,
    val imagePreview: String? = null,
    val width: Int = 0,
    val height: Int = 0,
) {
    /**
     * Computed once on first read, without locking; a name with no dot yields the whole name, and
     * "report.final.pdf" yields "pdf".
     */
    val extension by lazy(mode = LazyThreadSafetyMode.NONE) { name.substringAfterLast(".") }

    // preview is compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChatFileEntity

        if (id != other.id) return false
        if (name != other.name) return false
        if (mime != other.mime) return false
        if (size != other.size) return false
        if (state != other.state) return false
        if (duration != other.duration) return false
        // Two null previews match, but a null and a non-null preview never do.
        if (preview != null) {
            if (other.preview == null) return false
            if (!preview.contentEquals(other.preview)) return false
        } else if (other.preview != null) return false
        if (imagePreview != other.imagePreview) return false
        if (width != other.width) return false
        return height == other.height
    }

    /**
     * Mirrors equals field for field, so entities with equal preview contents in different arrays
     * hash alike; extension is left out of both because it follows from name.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + mime.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (preview?.contentHashCode() ?: 0)
        result = 31 * result + (imagePreview?.hashCode() ?: 0)
        result = 31 * result + width
        result = 31 * result + height
        return result
    }

    companion object {
        /**
         * Read when the companion is first used, so AppState.applicationContext must be set before
         * fromUri or fromDrafty is called.
         */
        private val resolver = AppState.applicationContext.contentResolver

        fun fromUri(uri: Uri): ChatFileEntity {
            // A fresh random id each call, so two entities built from the same Uri are never
            // equal.
            val id = UUID.randomUUID().toString()
            // Without a display name, a name-based UUID of the Uri text is used, so the same Uri
            // always gets the same fallback name.
            val name = resolver.getDisplayName(uri) ?: UUID.nameUUIDFromBytes(
                uri.toString().toByteArray()
            ).toString()
            // Only type/subtype is kept, so "text/plain; charset=utf-8" becomes "text/plain";
            // otherwise the type is guessed from the Uri's extension, then defaults to
            // octet-stream.
            val mime = resolver.getType(uri)?.toMediaType()?.let { it.type + "/" + it.subtype }
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
                ?: "application/octet-stream"
            // The size is found by reading the whole stream into a discarding sink and counting
            // bytes, so the cost grows with the file; it is 0 if no stream opens.
            val size = resolver.openInputStream(uri)?.use { it.source().buffer().readAll(blackholeSink()) } ?: 0L
            return ChatFileEntity(id, name, mime, size, FileStateEntity.ReadyToUpload(uri))
        }

        fun fromDrafty(entity: Drafty.Entity): ChatFileEntity? {
            return when (entity.tp) {
                "EX", "AU", "IM" -> {
                    // A missing key becomes the text "null" through the string template.
                    val ref = "${entity.data["ref"]}"
                    // Throws NumberFormatException when size is missing or not numeric.
                    val size = "${entity.data["size"]}".toLong()
                    val downloaded = ChatLargeFilesRepository.findDownloaded(ref, size)
                    val name = "${entity.data["name"]}"
                    // Images take their preview from "val", other types from "preview";
                    // ChatFileImages later reads these bytes back as Base64 text.
                    val preview = "${entity.data[if (entity.tp == "IM") "val" else "preview"]}".toByteArray()
                    // The part after the last slash of ref becomes the entity id.
                    val extension = ref.substringAfterLast("/")
                    val mime = "${entity.data["mime"]}"
                    // The no-op action is a placeholder until the entity exists and the real
                    // enqueue action can refer to it.
                    val state = if (downloaded == null) FileStateEntity.ReadyToDownload(ref, ReadyToDownloadNoOp)
                    else FileStateEntity.Ready(Uri.fromFile(downloaded), ref)
                    val duration = entity.data["duration"]?.toString()?.toLong()
                    val height = entity.data["height"]?.toString()?.toInt() ?: 0
                    val width = entity.data["width"]?.toString()?.toInt() ?: 0
                    val fileEntity = ChatFileEntity(extension, name, mime, size, state, duration, preview, width = width, height = height)
                    // The lambda enqueues the placeholder-state entity, which matches the returned
                    // copy in every field but state.
                    if (downloaded == null) fileEntity.copy(state = FileStateEntity.ReadyToDownload(ref) { ChatDownloadLargeFileQueueRepository.add(fileEntity) })
                    else fileEntity
                }
                else -> null
            }
        }
    }
}
