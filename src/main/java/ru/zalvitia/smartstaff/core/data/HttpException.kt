/*
 * Unchecked exception carrying an HTTP status code; its message is always null.
 */
package ru.zalvitia.smartstaff.core.data

class HttpException(val statusCode: Int) : RuntimeException() {

    override val message: String? = null
}
