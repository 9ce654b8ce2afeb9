/*
 * Coil request listener that reacts to one event only: errorAction runs on each failed load, while
 * start, cancel and success do nothing.
 */
package ru.zalvitia.smartstaff.utils

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

class ImageRequestErrorListener(private val errorAction:  () -> Unit) : ImageRequest.Listener {

    override fun onCancel(request: ImageRequest) {
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        errorAction()
    }

    override fun onStart(request: ImageRequest) {
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
    }
}
