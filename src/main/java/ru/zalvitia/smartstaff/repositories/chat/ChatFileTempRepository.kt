/*
 * Copies incoming streams into a chat temp folder under the app cache directory and returns file
 * Uris; clearTempDir empties that folder through the same FileStore.
 */
package ru.zalvitia.smartstaff.repositories.chat

import android.net.Uri
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.util.UUID
import kotlin.io.copyTo
import kotlin.io.use
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.data.file.FileStore

object ChatFileTempRepository {

    private val TEMP_DIR = File(BasicApp.context.cacheDir, "chat/temp")

    private val tempFsDataSource = FileStore(TEMP_DIR)

    fun clearTempDir() {
        tempFsDataSource.deleteAll()
    }

    @Throws(FileNotFoundException::class)
    fun copyToTempDir(inputStream: InputStream, fileName: String = generateFileName()): Uri {
        val tempFile = tempFsDataSource.prepareFile(fileName)
        val outputStream = FileOutputStream(tempFile)
        inputStream.use { inputStream ->
            outputStream.use { outputStream ->
                inputStream.copyTo(outputStream)
            }
        }
        return Uri.fromFile(tempFile)
    }

    fun generateFileName() = UUID.randomUUID().toString()
}
