/*
 * Holds the two login scheme strings, basic and token, in scheme.
 */
package ru.zalvitia.smartstaff.data.chat.models

enum class LoginScheme(val scheme: String) {
    BASIC("basic"),
    TOKEN("token")
}
