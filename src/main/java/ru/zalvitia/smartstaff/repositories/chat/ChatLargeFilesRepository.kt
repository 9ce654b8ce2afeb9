/*
 * Uploads chat attachments to the large-files API and downloads them into a cache directory,
 * reporting progress as flows. An upload streams the content URI as a multipart part named "file";
 * once the server returns a URL, the original content is copied into the cache under that URL's
 * last path segment, so findDownloaded can then find it without downloading. A download prepares
 * the same cache file and maps progress to Downloading, then Success. Cache deletion finds files
 * by the same last-segment naming, either from one URL or from messages whose file state is Ready.
 */
package ru.zalvitia.smartstaff.repositories.chat

import android.net.Uri
import app.state.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import okhttp3.MultipartBody
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.extensions.ProgressRequestBody
import ru.zalvitia.smartstaff.core.utils.extensions.UriRequestBody
import ru.zalvitia.smartstaff.core.utils.extensions.saveWithProgress
import ru.zalvitia.smartstaff.data.api.findChatLargeFilesApi
import ru.zalvitia.smartstaff.data.chat.ChatFileMaxSizeExceededException
import ru.zalvitia.smartstaff.data.file.FileStore
import ru.zalvitia.smartstaff.interactors.chat.models.FileStateEntity

object ChatLargeFilesRepository {
    private const val NAME = "file"
    /**
     * Every cached file is named by the last segment of its URL, so two URLs ending in the same
     * segment share one file.
     */
    private val DOWNLOAD_DIR = File(BasicApp.context.cacheDir, "chat/download")
    private val downloadFsDataSource = FileStore(DOWNLOAD_DIR)

    private val contentResolver = AppState.applicationContext.contentResolver

    /**
     * Проверка размера файла
     */
    private fun checkFileMaxSize(uri: Uri) {
        val contentResolver = AppState.applicationContext.contentResolver
        val maxFileSize = ChatServerParamsRepository.params.maxFileUploadSize
        // Counts the bytes actually read rather than trusting metadata, and stops at the first
        // buffer that passes the limit; a null stream fails through the non-null assertion.
        contentResolver.openInputStream(uri)!!.use { received ->
            var size = 0L
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val read = received.read(buffer)
                if (read < 0) break
                size += read
                // With a limit of 10 and reads of 8 and 8 bytes, the total reaches 16 after the
                // second read and the exception is thrown.
                if (size > maxFileSize) {
                    throw ChatFileMaxSizeExceededException(maxFileSize)
                }
            }
        }
    }

    /**
     * Кеширование файла
     */
    private fun copyOriginalFileToCache(uri: Uri, url: String) {
        try {
            val received = contentResolver.openInputStream(uri)!!
            val educed = FileOutputStream(prepareFile(url))

            received.use { input ->
                educed.use { output -> input.copyTo(output) }
            }
        } catch (e: Throwable) {
            logError(e)
        }
    }

    // Предварительное создание файла для загрузки
    private fun prepareFile(url: String) =
        downloadFsDataSource.prepareFile(url.substringAfterLast("/"))

    fun deleteInCache(url: String) {
        findDownloaded(url)?.delete()
    }

    // Поиск скачанного файла
    fun findDownloaded(url: String, fileSize: Long? = null) =
        url.substringAfterLast("/").let { name ->
            downloadFsDataSource.files.firstOrNull {
                // When fileSize is given, a file with the right name but a different length, such
                // as one only partly written, is not returned.
                it.name == name && (fileSize == null || it.length() == fileSize)
            }
        }

    // ЗАГРУЗКА

    suspend fun upload(uri: Uri): String {
        return withContext(Dispatchers.IO){
            val chatService = findChatLargeFilesApi()

            val rawPartData = UriRequestBody(uri)
            val multipartBody = MultipartBody.Part.createFormData(NAME, NAME, rawPartData)

            val dto = chatService.upload(multipartBody)
            // A null anywhere in this chain throws and fails the whole upload.
            val url = dto!!.ctrl!!.params!!.url!!
            copyOriginalFileToCache(uri, url)

            url
        }
    }

    fun uploadFlow(uri: Uri): Flow<UploadEntity> =
        channelFlow {
            // The whole stream is read here once before the upload reads it again; exceeding the
            // limit fails the flow before any Uploading event is sent.
            checkFileMaxSize(uri)

            var prevProgress = 0
            send(UploadEntity.Uploading(prevProgress))

            val chatService = findChatLargeFilesApi()
            val rawPartData = UriRequestBody(uri)
            val progressData = ProgressRequestBody(rawPartData) { progress ->
                val roundedProgress = progress.roundToInt()
                // Events are sent only when the rounded progress grows, e.g. 0.4 rounds to 0 and
                // is skipped, while 0.6 rounds to 1 and is sent.
                if (prevProgress < roundedProgress) {
                    prevProgress = roundedProgress
                    // The callback cannot suspend, so the send blocks its thread to keep events
                    // in order.
                    trySendBlocking(UploadEntity.Uploading(progress.toInt()))
                }
            }
            val multipartBody = MultipartBody.Part.createFormData(NAME, NAME, progressData)

            val dto = chatService.upload(multipartBody)
            val url = dto!!.ctrl!!.params!!.url!!
            // Success is sent before the copy, but the flow completes only after the copy returns.
            send(UploadEntity.Success(url))
            copyOriginalFileToCache(uri, url)
        }.flowOn(Dispatchers.IO)

    // ЗАГРУЗКА

    fun download(
        refUrl: String,
        fileSize: Long,
    ): Flow<DownloadEntity> {
        return flow {
            // Creates the cache file first, so the download writes into the same path that
            // findDownloaded searches.
            emit(prepareFile(refUrl))
        }.flatMapLatest { file ->
            findChatLargeFilesApi().download(refUrl)
                .saveWithProgress(file, fileSize)
                .map { file to it }
        }.map { (file, progress) ->
            if (progress < 100) {
                // Any value under 100 is still in progress; 100 or more yields Success with a file
                // URI.
                DownloadEntity.Downloading(progress)
            } else DownloadEntity.Success(Uri.fromFile(file))
        }.flowOn(Dispatchers.IO)
    }

    suspend fun deleteInCache(topic: String, messageSeqList: List<Int>) =
        withContext(Dispatchers.IO) {
            // Only messages whose file state is Ready carry a refUrl; all others are skipped.
            val messages = ChatMessageRepository.getMessages(topic, messageSeqList)
            messages
                .mapNotNull { data -> (data.file?.state as? FileStateEntity.Ready)?.refUrl }
                .forEach { refUrl -> deleteInCache(refUrl) }
        }
}
