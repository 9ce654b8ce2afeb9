/*
 * Small top-level helpers: a non-null string preference read, a display-name lookup for a content
 * URI, dp-to-pixel conversion from the system display density, mm:ss or hh:mm:ss duration text,
 * and bulk menu item visibility.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.content.ContentResolver
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.Uri
import android.provider.MediaStore
import android.view.Menu

// *** SharedPreferences ***

fun SharedPreferences.getStringPref(key: String, defValue: String): String {
    // getString may still yield null for a key stored as null, so the default is applied again.
    return getString(key, defValue) ?: defValue
}

// *** ContentResolver ***

fun ContentResolver.getDisplayName(contentUri: Uri): String? {
    // The projection has one column, so index 0 is the display name; null comes back when the
    // query returns no cursor or no rows, and use closes the cursor.
    return query(contentUri, arrayOf(MediaStore.Files.FileColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) {
            it.getString(0)
        } else {
            null
        }
    }
}

// *** Dp px ***

fun dpToPx(dp: Float) =
    dp * Resources.getSystem().displayMetrics.density

/**
 * System resources give the default display density, not a per-context one; toInt truncates, e.g.
 * 3 dp at density 2.75 is 8.25 and becomes 8.
 */
fun dpToPx(dp: Int) =
    (dp * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Distinct JVM names stop these extensions clashing with the top-level dpToPx overloads, which
 * would compile to the same static signatures.
 */
@JvmName("floatDpToPx")
fun Float.dpToPx() = dpToPx(this)

@JvmName("intDpToPx")
fun Int.dpToPx() = dpToPx(this)

// *** Duration ***

fun formatDuration(durationInMS: Long): String {
    // Negative durations render as 00:00. Hours appear only from one hour up and are not wrapped:
    // 3,725,000 ms gives 3725 s, 62 min and 1 h, so "01:02:05", while 65,000 ms gives "01:05".
    return if (durationInMS < 0) {
        "${String.format("%02d", 0)}:${String.format("%02d", 0)}"
    } else {
        val secondsLeft = durationInMS / 1000
        val mins = secondsLeft / 60
        val hours = mins / 60

        val builder = StringBuilder()
        if (hours >= 1) {
            builder.append("${String.format("%02d", hours)}:")
        }
        builder.append("${String.format("%02d", (mins % 60))}:")
            .append(String.format("%02d", (secondsLeft % 60)))
        builder.toString()
    }
}

// *** Menu ***

fun Menu.setMenuItemsVisible(vararg items: Pair<Int, Boolean>) {
    items.forEach {
        // Each pair is a menu item id and its visibility; ids not found in the menu are skipped.
        findItem(it.first)?.isVisible = it.second
    }
}
