/*
 * Holds the server's maximum file upload size; toString, equals and hashCode are written out by
 * hand, so two instances with the same limit are equal and hash alike.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

class ChatServerParamsEntity(val maxFileUploadSize: Int) {
    override fun toString(): String {
        return "ChatServerParamsEntity(maxFileUploadSize=$maxFileUploadSize)"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatServerParamsEntity) return false

        if (maxFileUploadSize != other.maxFileUploadSize) return false

        return true
    }

    override fun hashCode(): Int {
        return maxFileUploadSize.hashCode()
    }


}
