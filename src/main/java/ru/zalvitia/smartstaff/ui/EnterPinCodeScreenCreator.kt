/*
 * Cicerone Creator that yields an Intent for EnterPinCodeActivity, built from the caller's Context
 * and the possibly null app link held since construction.
 */
package ru.zalvitia.smartstaff.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.pincode.EnterPinCodeActivity

internal class EnterPinCodeScreenCreator(private val appLink: Uri?) : Creator<Context, Intent> {
    override fun create(context: Context): Intent = EnterPinCodeActivity.getActivityIntent(context, appLink)
}
