/*
 * Describes one logged network exchange: its time and date, the URL, the request, the response if
 * one arrived, and an optional error text. The companion constants name the table and its columns.
 * The request and response fields are each flattened into their own columns.
 */
package networklogging

import java.util.Date

data class NetworkLoggingDbModel(
    val id: Int = 0,
    val time: Long,
    val date: Date,
    val url: String,
    val request: LoggingRequest,
    val response: LoggingResponse?,
    val error: String? = null
) {
    data class LoggingRequest(val method: String, val headers: Map<String, String?>, val body: String?)
    data class LoggingResponse(val code: Int, val message: String, val headers: Map<String, String?>, val body: String?)

    companion object {
        const val TABLE_NAME = "network_logging"
        const val ID = "id"
        const val TIME = "time"
        const val DATE = "date"
        const val URL = "url"
        const val METHOD = "method"
        const val REQUEST_HEADERS = "requestHeaders"
        const val REQUEST_BODY = "requestBody"
        const val RESPONSE_CODE = "responseCode"
        const val RESPONSE_MESSAGE = "responseMessage"
        const val RESPONSE_HEADERS = "responseHeaders"
        const val RESPONSE_BODY = "responseBody"
        const val ERROR = "error"
    }
}
