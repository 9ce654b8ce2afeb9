/*
 * Turns trimmed text into a list of non-blank words, and recursively converts org.json objects
 * into insertion-ordered maps whose nested objects become maps, arrays become lists and JSON null
 * becomes Kotlin null.
 */
package ru.zalvitia.smartstaff.utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun String.splitWords(): List<String> = trim().splitToSequence(" ").filter(String::isNotBlank).toList()

@Throws(JSONException::class)
fun JSONObject.toMap(): LinkedHashMap<String, Any?> = keys().asSequence().associateByTo(
    destination = LinkedHashMap(),
    keySelector = { key -> key },
    valueTransform = { key ->
        when (val value = get(key)) {
            is JSONArray -> (0 until value.length()).associate { Pair(it.toString(), value.get(it)) }.let {
                // Each array is rewrapped as an object keyed by index strings, so recursion
                // converts its elements the same way before their values are collected into a
                // list.
                JSONObject(it).toMap().values.toList()
            }
            is JSONObject -> value.toMap()
            JSONObject.NULL -> null
            else -> value
        }
    },
)
