/*
 * Maps content header names to their literal strings, several of them ending in a hyphen.
 */
package ru.zalvitia.smartstaff.data.chat.models

/**
 * Read key, not the constant name, to get the header string.
 */
enum class ContentHeadKey(val key: String) {
    MIME("mime"),
    TMP_ID("x-client-message-id-"),
    REPLY_SEQ("x-reply-seq-"),
    REPLY_FROM("x-reply-from-"),
    REPLY_MIME("x-reply-mime-"),
    REPLY_CONTENT("x-reply-content-"),
    REPLY_TS("x-reply-ts-"),
    FORWARDED_TOPIC("x-forwarded-topic-"),
    FORWARDED_SEQ("x-forwarded-seq-"),
    FORWARDED_FROM("x-forwarded-from-"),
    MENTIONS("mentions")
}
