/*
 * Lets the presenter push the image and its error placeholder to the photo viewer screen.
 */
package ru.zalvitia.smartstaff.ui.photo_viewer

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.resource_holders.ImageHolder

interface PhotoViewerView : PresenterView {

    fun generateViewId(): String

    fun setPhoto(image: ImageHolder, placeholderImage: ImageHolder?)
}
