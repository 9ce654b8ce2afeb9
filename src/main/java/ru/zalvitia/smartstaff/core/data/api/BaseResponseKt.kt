@file:JvmName("BaseResponseKt")

package ru.zalvitia.smartstaff.core.data.api

import ru.zalvitia.smartstaff.core.data.api.model_checker.NetworkModelChecker
import ru.zalvitia.smartstaff.core.domain.common.AppError

/**
 * Checks run in order: the error flag, then null data, then required fields. Each failure throws
 * instead of returning.
 */
fun <T> handleResponse(response: BaseResponse<T>): T {
    if (response.isError) {
        throw AppError.BaseResponseError.ResponseErrorMapper.fromResponse(response)
    }
    if (response.data == null) {
        throw AppError.NoData
    }
    NetworkModelChecker.checkRequiredFields(response.data)
    return response.data
}

/**
 * The same check for callers that chain it on the response.
 */
fun <T> BaseResponse<T>.handleResponse(): T = handleResponse(this)
