/*
 * Logs a comment error, then emits it so it can be shown as a toast.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import ru.zalvitia.smartstaff.core.utils.logError

suspend fun NewsDetailPresenter.reportCommentError(it: Throwable) {
    logError(it)
    toastThrowableMessageFlow.emit(it)
}
