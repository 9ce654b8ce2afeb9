/*
 * Lists what the login presenter needs from its screen: a view id and a confirmation dialog built
 * from resource ids.
 */
package ru.zalvitia.smartstaff.ui.login

import ru.zalvitia.smartstaff.core.ui.PresenterView

interface LoginView : PresenterView {

    fun generateViewId(): String

    fun showDialog(
        titleResId: Int,
        messageResId: Int,
        orientation: String?,
        btnTextResId: Int?,
        btnTextSecondResId: Int?
    )

}
