/*
 * Serializable control message with a required status code and text; id, topic and params default
 * to null when absent.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class CtrlMessageNetworkModel(
    val id: String? = null,
    val topic: String? = null,
    val code: Int,
    val text: String,
    val params: CtrlParamsNetworkModel? = null,
) {
    fun isSuccessful(): Boolean {
        return code in SUCCESS_STATUS_CODES
    }

    companion object {
        const val STATUS_NOT_MODIFIED = 304
        /**
         * The range is inclusive, so 200 and 299 count as success, while 304 (not modified) does
         * not.
         */
        private val SUCCESS_STATUS_CODES = 200..299
    }
}
