/*
 * Holds the viewer's image and placeholder and sends them to the view on every bind. Closing goes
 * back through the router, and a birthday viewer logs an analytics event first.
 */
package ru.zalvitia.smartstaff.ui.photo_viewer

import app.mvp.BasePresenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.resource_holders.ImageHolder

class PhotoViewerPresenter(
    private val image: ImageHolder,
    private val placeholderImage: ImageHolder?,
    private val isBirthday: Boolean
) : BasePresenter<PhotoViewerView>() {

    private val router = RouterHolder.router

    private fun sendBirthdayAnalytics() {
        AnalyticsManager.trackEvent(AnalyticsObject(
            "employee page",
            "icon",
            "закрыть",
            "click",
            mapOf("screen" to "sendPostCard")
        ))
    }

    fun onCloseButtonClicked() {
        // Only birthday viewers log the close event, and it is tracked before navigating back.
        if (isBirthday)
            sendBirthdayAnalytics()
        router.goBack()
    }

    override fun bind(view: PhotoViewerView) {
        super.bind(view)
        getView()?.setPhoto(image, placeholderImage)
    }
}
