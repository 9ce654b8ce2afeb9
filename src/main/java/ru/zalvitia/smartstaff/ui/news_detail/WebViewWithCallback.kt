/*
 * Web view client for the article body that reports the end of loading through onPageLoaded: null
 * once the finished page is ready to draw, or an exception on a load or HTTP error. Link taps are
 * logged through the presenter with the article's id and title, then opened outside the web view.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import ru.zalvitia.smartstaff.core.data.HttpException
import ru.zalvitia.smartstaff.core.utils.logError
import java.io.IOException

/**
 * Отслеживаем загрузку веб-вью и сообщаем через onPageLoaded
 * о её завершении или об ошибке
 */
class WebViewWithCallback(
    private val presenter: NewsDetailPresenter,
    private val onPageLoaded: (Exception?) -> Unit,
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // A visual state callback completes once the content present at this point can be drawn,
        // so onPageLoaded signals rendering, not just loading.
        view.postVisualStateCallback(0, object : WebView.VisualStateCallback() {
            override fun onComplete(requestId: Long) = onPageLoaded(null)
        })
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        // Called for failures of any resource, not only the main page, and reported as a plain
        // IOException.
        super.onReceivedError(view, request, error)
        onPageLoaded.invoke(IOException())
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?,
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // HTTP errors carry the status code; a missing response becomes an IOException.
        when (errorResponse) {
            null -> onPageLoaded(IOException())
            else -> onPageLoaded(HttpException(errorResponse.statusCode))
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        try {
            val (id, title) = presenter.getDetailInfo()
            presenter.addAnalyticEvent(
                name = "link",
                data =
                hashMapOf(
                    "linkUrl" to request.url.toString(),
                    "id" to id,
                    "title" to title,
                ),
            )
            Intent(Intent.ACTION_VIEW, request.url).also {
                view.context?.startActivity(it)
            }
        } catch (activityNotFoundException: ActivityNotFoundException) {
            logError(activityNotFoundException)
        }
        // Returning true keeps the WebView from loading the link itself, even when no app can open
        // it.
        return true
    }
}
