/*
 * Top-level functions that forward to RetrofitService and to the global and geo providers; the
 * JvmName makes them static methods of RetrofitServiceKt for Java callers.
 */
@file:JvmName("RetrofitServiceKt")

package ru.zalvitia.smartstaff.data.api

import ru.zalvitia.smartstaff.di.api.SmartStaffGlobalApiProvider
import ru.zalvitia.smartstaff.di.api.YandexGeoMapApiProvider

fun createApi(portal: String) = RetrofitService.createApi(portal)

fun createChatLargeFilesApi() = RetrofitService.createChatLargeFilesApi()

fun findApi(): SmartStaffApi = RetrofitService.smartStaffApi
fun findAuthApi(): SmartStaffAuthApi = RetrofitService.smartStaffAuthApi

/**
 * Throws IllegalArgumentException with this message until createChatLargeFilesApi has built the
 * API with chat enabled.
 */
fun findChatLargeFilesApi(): ChatLargeFilesApi = requireNotNull(RetrofitService.chatLargeFilesApi) {
    "ChatLargeFilesApi was not found"
}

fun findConnectionCheckerApi(): ConnectionCheckerApi = RetrofitService.connectionCheckerApi
fun findGlobalApi(): SmartStaffGlobalApi = SmartStaffGlobalApiProvider.api.value
fun findNonGostApi(): SmartStaffApi = RetrofitService.smartStaffNonGostApi
fun findYandexGeoMapsApi(): YandexGeoMapsApi = YandexGeoMapApiProvider.api.value
