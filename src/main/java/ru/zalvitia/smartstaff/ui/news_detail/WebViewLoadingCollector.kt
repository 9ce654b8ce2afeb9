/*
 * Suspending function that emits Unit to the fragment's webViewLoadingSubject each time it runs,
 * whatever scope it is given.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.CoroutineScope

internal class WebViewLoadingCollector(private val fragment: NewsDetailFragment) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        fragment.webViewLoadingSubject.emit(Unit)
    }
}
