/*
 * Turns fragment actions into analytics events and navigation. A card tap logs an event and opens
 * the photo viewer with the rendered bitmap, and a share request opens the share screen with the
 * given URI. Every event built here carries the fixed "employee page" value.
 */
package ru.zalvitia.smartstaff.ui.birthday

import android.graphics.Bitmap
import android.net.Uri

import app.mvp.BasePresenter
import app.navigation.RouterHolder

import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.colleague.ColleagueView

class BirthdayPresenter : BasePresenter<ColleagueView>() {

    private val router = RouterHolder.router

    /**
     * The defaults mean callers usually pass only name and data.
     */
    fun addAnalyticEvent(
        type: String = "icon",
        event: String = "click",
        name: String? = null,
        data: Map<String, String>? = null
    ) {
        AnalyticsManager.trackEvent(
            AnalyticsObject("employee page", type, name, event, data)
        )
    }

    fun onBirthdayCardClick(imageBitmap: Bitmap) {
        addAnalyticEvent(type = "card", name = "C днём рождения")
        router.show(
            Screens.PhotoViewerScreen(
                ImageHolder.BitmapHolder("id", imageBitmap),
                null,
                isBirthday = true
            )
        )
    }

    fun shareBirthdayCard(uri: Uri) {
        router.show(Screens.Share(null, null, uri))
    }
}
