/*
 * Request body that streams the content behind a URI, resolved through the application-wide
 * ContentResolver. Length, type and body each query the resolver separately, so the stream is
 * opened once for counting and again for every write.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.content.ContentResolver
import android.net.Uri
import app.state.AppState
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.blackholeSink
import okio.buffer
import okio.source

class UriRequestBody(private val uri: Uri) : RequestBody() {
    private val contentResolver: ContentResolver =
        AppState.applicationContext.contentResolver

    override fun contentLength(): Long {
        return contentResolver.openInputStream(uri)?.use {
            // Reading everything into a blackhole sink counts the bytes, and this return leaves
            // contentLength directly; if the stream cannot be opened, the base class value of -1
            // signals an unknown length.
            return it.source().buffer().readAll(blackholeSink())
        } ?: super.contentLength()
    }

    override fun contentType(): MediaType? {
        // The result is null when the resolver reports no MIME type.
        return contentResolver.getType(uri)?.let { contentType ->
            contentType.toMediaType()
        }
    }

    override fun writeTo(sink: BufferedSink) {
        // A fresh stream per call lets the body be written more than once; if the stream is null,
        // nothing is written.
        contentResolver.openInputStream(uri)?.use { inputStream ->
            sink.writeAll(inputStream.source())
        }
    }
}
