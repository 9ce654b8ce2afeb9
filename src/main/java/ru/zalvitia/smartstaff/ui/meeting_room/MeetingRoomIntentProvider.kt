package ru.zalvitia.smartstaff.ui.meeting_room

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.interactors.meeting_room.MeetingRoomUserInfo

/**
 * Opens a video meeting room: url/roomName, the form that the room links take (DeepLinkResolver
 * matches url's host). The video meeting engine is not part of this build, so the room opens as a
 * web page; the server is the setting R.string.meeting_room_url.
 */
object MeetingRoomIntentProvider {

    val url: Uri by lazy { Uri.parse(BasicApp.context.getString(R.string.meeting_room_url)) }

    fun createIntent(context: Context, roomName: String?, userInfo: MeetingRoomUserInfo?): Intent {
        val roomUri = roomName?.let { url.buildUpon().appendPath(it).build() } ?: url
        return Intent(Intent.ACTION_VIEW, roomUri)
    }
}
