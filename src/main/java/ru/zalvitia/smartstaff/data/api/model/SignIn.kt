/*
 * Defines the serializable sign-in request body, the response carrying user details and a status,
 * and the status value that marks success.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class SignIn {
    @Serializable
    @Suppress("unused")
    class Request(
        @SerialName("Login") private val login: String,
        @SerialName("Password") private val password: String,
        @SerialName("foreigncomp") private var foreignComputer: String = "0"
    )

    @Serializable
    class Response {
        /**
         * With no SerialName, this property is read from the lowercase key "user", unlike the
         * capitalized keys beside it.
         */
        var user: User? = null
            private set

        @SerialName("Status")
        var status: String? = null
            private set

        @SerialName("Authorization")
        var authorization: String? = null
            private set
    }

    @Serializable
    class User {
        var name: String? = null
            private set

        var fullName: String? = null
            private set
    }

    companion object {
        /**
         * Compared against Response.status to decide whether sign-in succeeded.
         */
        const val RESULT_SUCCESS = "Success"
    }
}
