/*
 * Records each HTTP exchange in the logging database on QA builds: the request method, headers and
 * body, the response code, message, headers and body, the elapsed milliseconds, and any error.
 * intercept times chain.proceed and catches a failure rather than throwing at once. It then writes
 * the row and either returns the response or rethrows. Response bodies are read from a copy of the
 * source buffer, so the caller still receives the whole body.
 */
package ru.zalvitia.smartstaff.data.api.interceptors

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets.UTF_8
import java.util.Date

import kotlin.time.ExperimentalTime
import kotlin.time.measureTimedValue

import networklogging.NetworkLoggingDbModel
import networklogging.NetworkLoggingDbModel.LoggingRequest
import networklogging.NetworkLoggingDbModel.LoggingResponse

import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer
import okio.BufferedSource
import okio.GzipSource

import ru.zalvitia.smartstaff.BuildConfig
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase

class NetworkLoggingInterceptor : Interceptor {
    private val dao = SmartStaffDatabase.loggingDataBase.loggingDao

    /**
     * Response bodies are logged only for these exact type/subtype pairs; any other body is logged
     * as its content type.
     */
    private fun getAllowedTypes() = listOf("application/json", "text/plain")

    /**
     * Only request bodies whose subtype is json are read; for example, a text/plain body is logged
     * as its content-type string, and a body with no type as "".
     */
    private fun readBody(requestBody: RequestBody): String {
        val type = requestBody.contentType()
        return if (type?.subtype == "json") {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            // Takes the charset parameter from the content type, falling back to UTF-8.
            val charset: Charset = type.charset(UTF_8) ?: UTF_8
            buffer.readString(charset)
        } else {
            type?.toString() ?: ""
        }
    }

    @OptIn(ExperimentalTime::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Throws IllegalStateException on non-QA builds, so this must only be added to clients
        // used in QA builds.
        if (!BuildConfig.QA_BUILD) error("network logging not for prodaction")
        val request = chain.request()
        val url = request.url
        val method = request.method
        // With toMap, a repeated header name keeps only its last value.
        val headers = request.headers.map { it.first to it.second }.toMap()
        val body = request.body?.let { readBody(it) }
        val loggingRequest = LoggingRequest(
            method = method,
            headers = headers,
            body = body,
        )
        var exception: Throwable? = null
        // The measured duration includes failed calls; runCatching turns any Throwable into a null
        // response and stores it in exception.
        val range = measureTimedValue {
            runCatching {
                chain.proceed(chain.request())
            }.onFailure { exception = it }.getOrNull()
        }
        val millis = range.duration.inWholeMilliseconds
        val response = range.value
        val loggingResponse = response?.let {
            LoggingResponse(
                code = it.code,
                message = it.message,
                headers = it.headers.map { it.first to it.second }.toMap(),
                body = readBody(it),
            )
        }
        dao.insertAndCheck(
            item = NetworkLoggingDbModel(
                time = millis,
                date = Date(),
                url = url.toString(),
                request = loggingRequest,
                response = loggingResponse,
                error = exception?.message ?: "unknown error".takeIf { exception != null }
            )
        )
        // A null response only comes from the failure branch, so exception is set here and the
        // original error is rethrown.
        return response ?: throw exception!!
    }

    private fun readBody(response: Response): String? {
        val body = response.body ?: return null
        val type = body.contentType()
        // For "application/json; charset=utf-8" the pair is "application/json" and passes; a
        // missing type gives "null/null", which fails and logs "unknown data".
        if(type?.type + "/" + type?.subtype !in getAllowedTypes()) {
            return type?.toString() ?: "unknown data"
        }
        val source: BufferedSource = body.source()
        // Loads the whole body into the source's buffer without consuming it.
        source.request(Long.MAX_VALUE) // Buffer the entire body.
        var buffer: Buffer = source.buffer
        if ("gzip".equals(response.headers["Content-Encoding"])) {
            // Decompresses a clone, so the caller's buffered bytes stay compressed and untouched.
            GzipSource(buffer.clone()).use { gzippedResponseBody ->
                buffer = Buffer()
                buffer.writeAll(gzippedResponseBody)
            }
        }
        val charset: Charset = type?.charset(UTF_8) ?: UTF_8
        // Reads from a clone so the buffer the caller will consume is not drained.
        return buffer.clone().readString(charset)
    }
}
