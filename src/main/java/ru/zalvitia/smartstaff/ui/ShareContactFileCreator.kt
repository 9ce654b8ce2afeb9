/*
 * Builds the share chooser for a colleague's card: a send intent carrying the file at cardUri,
 * plus an extra entry that opens the contact editor prefilled with the colleague's details. create
 * needs the Context only to build the broadcast PendingIntent whose IntentSender the chooser uses.
 */
package ru.zalvitia.smartstaff.ui

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.colleague.ShareContactBroadcastReceiver

internal class ShareContactFileCreator(
    private val colleagueName: String,
    private val phone: String,
    private val cardUri: Uri,
    private val colleagueEmail: String?,
    private val companyName: String,
    private val jobTitle: String,
) : Creator<Context, Intent> {
    override fun create(context: Context): Intent {
        val cardIntent = Intent().apply {
            action = Intent.ACTION_SEND
            val typeVCard = "text/x-vcard"
            val typeZip = "application/zip"
            // The MIME type depends only on phone: an empty string gives application/zip and any
            // non-empty one gives text/x-vcard, whatever cardUri points to.
            if (phone.isEmpty()) {
                setDataAndType(cardUri, typeZip)
            } else {
                setDataAndType(cardUri, typeVCard)
            }
            // ACTION_SEND targets read the attachment from EXTRA_STREAM, so the URI is set there
            // as well as in the data field.
            putExtra(Intent.EXTRA_STREAM, cardUri)
        }

        val contactIntent = Intent(Intent.ACTION_INSERT).apply {
            setType("vnd.android.cursor.dir/contact")
            putExtra(ContactsContract.Intents.Insert.NAME, colleagueName)
            putExtra(ContactsContract.Intents.Insert.EMAIL, colleagueEmail)
            putExtra(ContactsContract.Intents.Insert.COMPANY, companyName)
            putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitle)
            // An empty phone is passed as-is, and a null colleagueEmail is put as a null extra.
            putExtra(ContactsContract.Intents.Insert.PHONE, phone)
        }

        // The receiver is notified with the chosen target after sharing
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
        // FLAG_MUTABLE lets the system fill in the chosen target.
        val pendingIntent = PendingIntent.getBroadcast(
            context, ShareContactBroadcastReceiver.REQUEST_CODE,
            Intent(
                context,
                ShareContactBroadcastReceiver::class.java
            ), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )

        return Intent.createChooser(
            cardIntent,
            "Карточка сотрудника ${colleagueName}",
            pendingIntent.intentSender
        ).apply {
            // EXTRA_INITIAL_INTENTS lists the contact-insert intent beside the send targets, so
            // the user can save the colleague instead of sharing the file.
            putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(contactIntent))
        }
    }
}
