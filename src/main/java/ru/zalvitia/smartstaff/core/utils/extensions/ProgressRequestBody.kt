/*
 * Upload body that wraps a UriRequestBody and reports percent progress while OkHttp writes it.
 * Length and type come straight from the delegate, while writeTo routes the delegate's bytes
 * through a buffered counting sink that calls the callback after each chunk passes through.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class ProgressRequestBody(
    private val delegate: UriRequestBody,
    private val onProgressChanged: (progress: Float) -> Unit
) : RequestBody() {
    override fun contentLength(): Long {
        return delegate.contentLength()
    }

    override fun contentType(): MediaType? {
        return delegate.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        val progressSink = ProgressForwardingSink(sink)
        val bufferedSink = progressSink.buffer()

        delegate.writeTo(bufferedSink)
        // Flush pushes the last buffered bytes through the counting sink into the real sink before
        // returning; without it, the tail could stay buffered and progress would stop short of
        // 100.
        bufferedSink.flush()
    }

    inner class ProgressForwardingSink(delegate: Sink) : ForwardingSink(delegate) {
        private var bytesWritten = 0L
        /**
         * This is fixed when the sink is built on each writeTo call; with UriRequestBody,
         * computing it reads the whole stream once just to count the bytes.
         */
        private val totalBytes = contentLength()

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount
            // Percent runs from 0 to 100, e.g. 8192 of 200,000 bytes gives 4.096; the callback
            // runs on whatever thread writes the body.
            val progressPercent = (bytesWritten.toFloat() / totalBytes) * 100
            onProgressChanged(progressPercent)
        }
    }
}
