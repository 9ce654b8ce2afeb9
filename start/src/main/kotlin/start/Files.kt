// The device's files: a document provider that the system's file and photo pickers answer from (step `pick`), as a
// device's picker hands back a content:// link with the file's name, size and type.
package start

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileInputStream
import java.net.URLConnection
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class Files : ContentProvider() {
    companion object {
        const val AUTHORITY = "com.android.externalstorage.documents"
        /** The intents of the system's pickers. */
        val PICKERS = setOf(Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_PICK, "android.provider.action.PICK_IMAGES")

        fun install() {
            Robolectric.setupContentProvider(Files::class.java, AUTHORITY)
        }

        /** The link a picker hands back for [file]; the app reads it through its content resolver. */
        fun uri(context: Context, file: File): Uri = Uri.Builder().scheme("content").authority(AUTHORITY).path(file.absolutePath).build()
            .also { shadowOf(context.contentResolver).registerInputStreamSupplier(it) { FileInputStream(file) } }
    }

    private fun file(uri: Uri) = File(uri.path!!)

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val columns = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        val values = mapOf(OpenableColumns.DISPLAY_NAME to file(uri).name, OpenableColumns.SIZE to file(uri).length())
        return MatrixCursor(columns).apply { addRow(columns.map { values[it] }) }
    }

    override fun getType(uri: Uri): String = URLConnection.guessContentTypeFromName(file(uri).name) ?: "application/octet-stream"

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
