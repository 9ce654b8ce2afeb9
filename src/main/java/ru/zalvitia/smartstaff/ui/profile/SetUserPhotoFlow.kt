/*
 * Sends a profile photo through the presenter's profile interactor, then emits a single Unit once
 * setPhoto returns.
 */
package ru.zalvitia.smartstaff.ui.profile

import android.graphics.Bitmap
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.utils.extensions.scaleToByteSize
import ru.zalvitia.smartstaff.core.utils.extensions.toJpegBytes

class SetUserPhotoFlow(
    private val presenter: ProfilePresenter, private val bitmap: Bitmap?
) {

    suspend operator fun invoke(collector: FlowCollector<Unit>) {
        // A null bitmap skips every step, so setPhoto receives null. Otherwise the bitmap is
        // cropped to the face centre, scaled with maxBytes 1048576, and passed to toJpegBytes with
        // 100.
        presenter.profileInteractor.setPhoto(
            bitmap?.run { presenter.bitmapFaceUtils.cropToFaceCenter(this) }
                ?.scaleToByteSize(maxBytes = 1048576)?.toJpegBytes(100)
        )
        collector.emit(Unit)
    }
}
