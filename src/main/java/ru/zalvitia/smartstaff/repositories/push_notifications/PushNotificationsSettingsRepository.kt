/*
 * Wraps push-notification settings API calls in cold flows: one reads a category's settings and
 * unwraps the response, the other posts an on/off change for one id.
 */
package ru.zalvitia.smartstaff.repositories.push_notifications

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.push_notifications.post.PushNotificationPostModel
import ru.zalvitia.smartstaff.interactors.settings.push.model.PushNotificationCategoryEntity

object PushNotificationsSettingsRepository {
    /**
     * Nothing runs until the flow is collected, and each collection calls findApi and repeats the
     * request.
     */
    fun get(category: PushNotificationCategoryEntity) = flow {
        val api = findApi()
        emit(api.getPushSettings(category.category))
    }.map { it.handleResponse() }

    fun change(id: String, isEnabled: Boolean) = flow {
        val api = findApi()
        val model = PushNotificationPostModel(id, isEnabled)
        api.postPushSettings(model)
        // Unit is emitted only after postPushSettings returns, so collectors can wait on it for
        // completion.
        emit(Unit)
    }
}
