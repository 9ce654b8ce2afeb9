/*
 * Builds a MeetingRoomUserInfo from the cached profile user on Dispatchers.IO. The avatar is
 * downloaded to a local file, and its file URI is returned. A failed download gives a null avatar
 * instead of an error.
 */
package ru.zalvitia.smartstaff.interactors.meeting_room

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.repositories.remote_files.RemoteFilesRepository

class MeetingRoomInteractor {
    suspend fun loadMeetingRoomUserInfo(): MeetingRoomUserInfo = withContext(Dispatchers.IO) {
        // Throws if no user is cached, so the profile must be loaded before this call.
        val user = ProfileRepository.getCachedUser()!!
        val name = user.fullName
        val email = user.email
        val avatar = loadAvatar(user.imageUrl)
        return@withContext MeetingRoomUserInfo(name, email, avatar)
    }

    private suspend fun loadAvatar(avatarUrl: String): String? {
        // An empty URL skips the download and means no avatar.
        if (avatarUrl.isEmpty()) {
            return null
        }
        return try {
            val avatarFile = RemoteFilesRepository.downloadFile(avatarUrl)
            // Returns the URI of the local downloaded file, not the remote URL.
            Uri.fromFile(avatarFile).toString()
        } catch (e: Exception) {
            logError(this, e)
            null
        }
    }
}
