package ru.zalvitia.smartstaff.core.utils.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import java.io.File

/**
 * Writes the body to [file] and emits the progress as a percentage of [fileSize] (0 to 100);
 * 100 is emitted last, once the whole body is written.
 */
fun ResponseBody.saveWithProgress(file: File, fileSize: Long): Flow<Int> = flow {
    var written = 0L
    var lastProgress = -1
    use { body ->
        body.byteStream().use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    written += read
                    val progress = if (fileSize > 0) (written * 100 / fileSize).toInt().coerceAtMost(99) else 0
                    if (progress > lastProgress) {
                        lastProgress = progress
                        emit(progress)
                    }
                }
            }
        }
    }
    emit(100)
}
