/*
 * Cicerone Creator that builds AppActivity's Intent from the caller's Context and the non-null Uri
 * fixed at construction, via getActivityIntent.
 */
package ru.zalvitia.smartstaff.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.app_activity.AppActivity

internal class AppActivityByUriCreator(private val uri: Uri) : Creator<Context, Intent> {
    override fun create(context: Context): Intent = AppActivity.getActivityIntent(context, uri)
}
