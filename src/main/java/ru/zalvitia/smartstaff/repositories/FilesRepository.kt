/*
 * Downloads files from the server API into one shared local directory and returns them as File
 * objects. The holiday template is named from its Content-Disposition header and written from
 * memory in one go, while other files are streamed to disk under their id with a .pdf suffix.
 */
package ru.zalvitia.smartstaff.repositories

import java.io.File
import java.io.FileOutputStream
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

import ru.zalvitia.smartstaff.core.utils.createFilesDir
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.smartstaffapi.HolidayApi

object FilesRepository {
    private val FILES_PATH = createFilesDir("")

    suspend fun downloadHolidayTemplate(): File {
        val api = findApi()
        val response = api.downloadHolidayTemplate()
        val responseBody = response.body()!!

        /**
         * Получение и парсинг имени файла из заголовка Content-Disposition
         * Content-Disposition: attachment; filename=Местный+шаблон+заявления+на+отпуск.doc
         */
        val headerValue = response.raw().headers["Content-Disposition"]!!
        val typeAndName = headerValue.substringAfter("filename=")
        // URL-decoding turns '+' into spaces and %XX escapes into characters, and keeping only the
        // name drops any directory part. For example, filename=a%2Fb.doc is saved as b.doc.
        val fileName = File(URLDecoder.decode(typeAndName, StandardCharsets.UTF_8.toString())).name
        require(fileName.isNotEmpty() && fileName != "." && fileName != "..") { "Invalid file name in Content-Disposition" }

        val file = File(FILES_PATH, fileName)
        file.writeBytes(responseBody.bytes())
        return file
    }

    suspend fun getFile(id: String): File {
        val api = findApi()
        val listFile = api.getFile(id)
        // A file already saved under the same id is overwritten.
        val file = File(FILES_PATH, "$id.pdf")
        listFile.byteStream().use { inputStream ->
            FileOutputStream(file).use { outputStream ->
                inputStream.copyTo(outputStream)
            }
        }
        return file
    }
}
