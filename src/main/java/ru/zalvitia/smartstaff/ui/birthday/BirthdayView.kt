/*
 * Declares a presenter view that must supply a view id string.
 */
package ru.zalvitia.smartstaff.ui.birthday

import ru.zalvitia.smartstaff.core.ui.PresenterView

interface BirthdayView : PresenterView {
    fun generateViewId(): String
}
