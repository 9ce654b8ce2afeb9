package ru.zalvitia.smartstaff.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.github.terrakok.cicerone.androidx.Creator

/**
 * Opens the url in a Custom Tab of the browser.
 */
internal class CustomTabsScreenCreator(private val url: String) : Creator<Context, Intent> {
    override fun create(context: Context): Intent =
        CustomTabsIntent.Builder().build().intent.setData(Uri.parse(url))
}
