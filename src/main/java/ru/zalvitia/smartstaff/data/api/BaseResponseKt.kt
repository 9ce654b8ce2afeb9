/*
 * Unwraps a BaseResponse payload, throwing AppError.Undefined for a flagged error, or else
 * AppError.NoData for a null payload.
 */
@file:JvmName("BaseResponseKt")

package ru.zalvitia.smartstaff.data.api

import ru.zalvitia.smartstaff.interactors.common.AppError

@Suppress("ThrowsCount")
fun <T> handleResponse(response: BaseResponse<T>): T {
    // This check runs first, so a flagged reply throws even when it carries data.
    if (response.isError) {
        throw AppError.Undefined
    }
    if (response.data == null) {
        throw AppError.NoData
    }
    return response.data
}
