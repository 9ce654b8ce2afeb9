/*
 * Turns picked images into queued image messages, two at a time. Each image is decoded, scaled,
 * rotated by its EXIF orientation and saved as a full-quality JPEG temp file. The file is then
 * wrapped with a small Base64 preview and its dimensions, and handed to ChatMessageSender. All
 * jobs in a batch must finish before the next batch starts.
 */
package ru.zalvitia.smartstaff.interactors.chat

import android.net.Uri
import android.util.Base64
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import androidx.exifinterface.media.ExifInterface
import ru.zalvitia.smartstaff.core.utils.extensions.rotateByExif
import ru.zalvitia.smartstaff.core.utils.extensions.scaleToByteSize
import ru.zalvitia.smartstaff.core.utils.extensions.toJpegBytes
import ru.zalvitia.smartstaff.interactors.chat.models.ChatFileEntity
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatFileTempRepository
import ru.zalvitia.smartstaff.ui.chat.common.util.BitmapUtils
import app.state.AppState

/**
 * Обрабатывает изображения пачками по два: каждое сжимается, поворачивается по EXIF
 * и ставится в очередь на отправку в топик [topicName].
 * Следующая пачка начинается только после завершения предыдущей.
 * */
internal suspend fun CoroutineScope.sendImageMessagesInChunks(
    imageUris: List<Uri>,
    topicName: String,
    replyTo: List<MessageEntity>,
    immediatelySend: Boolean,
) {
    // Example: 5 uris give chunks of 2, 2 and 1, so at most two images are processed at once.
    for (chunk in imageUris.chunked(2)) {
        val pendingFiles = chunk.map { uri ->
            launch {
                withContext(Dispatchers.IO) {
                    // A failed decode throws an AppError carrying a text resource instead of
                    // skipping the image. The error is raised inside the launched job, so what it
                    // does to the batch depends on the receiver scope's job.
                    val srcBitmap = BitmapUtils.decode(uri, 5000)
                        ?: throw AppError.BaseResponseError(
                            "",
                            TextHolder.Resource(R.string.chat_image_processing_error)
                        )
                    // Scaling happens before rotation. If the stream cannot be opened, orientation
                    // 1 is used. If it opens but has no orientation tag, 0 is passed on.
                    val uploadBitmap = srcBitmap
                        .scaleToByteSize(1048576)
                        .let { scaled ->
                            // Без потока берётся 1 — нормальная ориентация без поворота
                            val orientation = AppState.applicationContext.contentResolver.openInputStream(uri)
                                ?.use { ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0) }
                                ?: 1
                            scaled.rotateByExif(orientation)
                        }
                    // The preview is made from the already rotated bitmap, so it matches the
                    // uploaded image's orientation.
                    val previewBytes = uploadBitmap
                        .scaleToByteSize(
                            maxBytes = 51200,
                            quality = 80,
                        )
                        .toJpegBytes(quality = 80)
                    // Only the full image, at quality 100, is written to disk under a generated
                    // name with a .jpeg suffix.
                    val jpegUri = ChatFileTempRepository.copyToTempDir(
                        uploadBitmap
                            .toJpegBytes(quality = 100)
                            .inputStream(),
                        ChatFileTempRepository.generateFileName() + ".jpeg",
                    )
                    // The preview is stored as UTF-8 bytes of Base64 text, not raw JPEG bytes.
                    // Width and height come from the rotated bitmap, so a 90-degree turn swaps
                    // them.
                    val jpegFile = ChatFileEntity.fromUri(jpegUri)
                        .copy(
                            preview = Base64.encodeToString(previewBytes, Base64.DEFAULT)
                                .toByteArray(Charsets.UTF_8),
                            width = uploadBitmap.width,
                            height = uploadBitmap.height
                        )

                    // The immediatelySend flag is passed as isReplay, and replyTo goes along with
                    // every image.
                    ChatMessageSender.enqueueMessages(
                        topic = topicName,
                        image = jpegFile,
                        messages = replyTo,
                        isReplay = immediatelySend
                    )
                }
            }
        }
        // Waits for both jobs of this chunk, which is what keeps batches sequential.
        pendingFiles.joinAll()
    }
}
