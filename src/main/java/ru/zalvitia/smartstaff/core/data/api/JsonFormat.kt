package ru.zalvitia.smartstaff.core.data.api

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

@OptIn(ExperimentalSerializationApi::class)
val jsonFormat = Json {
    encodeDefaults = true // Сериализовать дефолтные значения
    ignoreUnknownKeys = true // Игнорировать поля, которых нет в модели
    coerceInputValues = true // Заменять невалидные значения на дефолтные
    isLenient = true // Не соблюдать строго спецификацию JSON (например, не требовать двойных кавычек для ключей)
}

@OptIn(ExperimentalSerializationApi::class)
val jsonFormatNoDefaults = Json {
    encodeDefaults = false // Не сериализовать дефолтные значения
    ignoreUnknownKeys = true // Игнорировать поля, которых нет в модели
    coerceInputValues = true // Заменять невалидные значения на дефолтные
    isLenient = true // Не соблюдать строго спецификацию JSON (например, не требовать двойных кавычек для ключей)
}

val objectMapper =
    ObjectMapper().apply {
        disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        // Leaves out nulls, empty strings and empty collections when writing.
        setSerializationInclusion(JsonInclude.Include.NON_EMPTY)
        // An empty string where an object is expected reads as null.
        enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT)
    }
