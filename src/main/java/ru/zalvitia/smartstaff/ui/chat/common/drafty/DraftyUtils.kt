/*
 * Extensions that link Drafty to chat file models and JSON. A plain message is emitted as its
 * text. A formatted one is written with objectMapper, and toJsonElement then parses that output
 * again with jsonFormat.
 */
package ru.zalvitia.smartstaff.ui.chat.common.drafty


import kotlinx.serialization.json.JsonPrimitive
import java.io.StringWriter

import kotlinx.serialization.json.JsonElement

import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.core.data.api.objectMapper
import ru.zalvitia.smartstaff.interactors.chat.models.ChatFileEntity

/**
 * Only the first entity of the given type is converted, and the result is null when there is none.
 */
fun Drafty.getFirstFileOrNull(key: String): ChatFileEntity? =
    getFileEntities(key)
        ?.firstOrNull()
        ?.let { ChatFileEntity.fromDrafty(it) }

fun Drafty.toJsonElement(): JsonElement =
    if (isPlain) JsonPrimitive(toString()) else jsonFormat.parseToJsonElement(toJsonString())

fun Drafty.toJsonString(): String =
    if (isPlain) {
        toString()
    } else {
        StringWriter()
            .also { objectMapper.writeValue(it, this) }
            .toString()
    }
