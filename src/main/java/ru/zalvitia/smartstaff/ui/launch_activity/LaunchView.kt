/*
 * Lets LaunchPresenter close the hosting screen once navigation has started.
 */
package ru.zalvitia.smartstaff.ui.launch_activity

import ru.zalvitia.smartstaff.core.ui.PresenterView

interface LaunchView : PresenterView {
    fun closeActivity()

    fun generateViewId(): String
}
