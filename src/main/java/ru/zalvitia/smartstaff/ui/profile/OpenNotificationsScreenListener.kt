/*
 * A Cicerone ResultListener whose onResult accepts any value and takes no action.
 */
package ru.zalvitia.smartstaff.ui.profile

import com.github.terrakok.cicerone.ResultListener

internal object OpenNotificationsScreenListener : ResultListener {

    override fun onResult(it: Any) {
        // Результат не используется
    }
}
