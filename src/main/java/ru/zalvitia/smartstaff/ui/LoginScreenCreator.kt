/*
 * Unlike the fragment creators, builds an Intent that opens the login activity, carrying the
 * chosen start screen and an optional app link.
 */
package ru.zalvitia.smartstaff.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.login.LoginActivity
import ru.zalvitia.smartstaff.ui.login.LoginStartScreen

internal class LoginScreenCreator(
    private val startScreen: LoginStartScreen,
    private val appLink: Uri?
) : Creator<Context, Intent> {
    /**
     * The context supplied to create is passed to the activity's intent builder.
     */
    override fun create(context: Context): Intent =
        LoginActivity.getActivityIntent(context, startScreen, appLink)
}
