/*
 * A stateless Cicerone creator that turns any Context into an explicit Intent opening
 * LaunchActivity.
 */
package ru.zalvitia.smartstaff.ui

import android.content.Context
import android.content.Intent
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.launch_activity.LaunchActivity

internal object LaunchScreenCreator : Creator<Context, Intent> {
    override fun create(context: Context): Intent = Intent(context, LaunchActivity::class.java)
}
