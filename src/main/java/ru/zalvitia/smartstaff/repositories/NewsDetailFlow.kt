/*
 * Fetches one news item's detail from the API in a cold flow and emits the response.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.flow
import ru.zalvitia.smartstaff.data.api.findApi

fun newsDetailFlow(newsId: String) = flow {
    emit(
        findApi()
            .getNewsDetail(newsId)
    )
}
