/*
 * Holds two helpers: one builds a Calendar set to a millisecond timestamp, the other shows a short
 * custom toast pinned to the bottom edge and stretched to full width.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.subs

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import java.util.Calendar
import java.util.Date

import ru.zalvitia.smartstaff.R

object Utils {

    /**
     * Calendar.getInstance uses the device's default time zone and locale, so the fields read from
     * the result depend on the device.
     */
    fun calendarOfTime(timeInMillis: Long): Calendar = Calendar.getInstance().apply {
        time = Date().apply {
            time = timeInMillis
        }
    }

    fun Fragment.showRemovalToast(text: String, xOffset: Int = 0, yOffset: Int = 0): Toast =
        Toast(context).apply {
            setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, xOffset, yOffset)
            duration = Toast.LENGTH_SHORT
            // The fragment's root is passed only for layout params, with attachToRoot false.
            // requireView throws if the fragment has no view yet, and the cast needs that root to
            // be a ViewGroup.
            view = layoutInflater.inflate(
                R.layout.toast_removal,
                this@showRemovalToast.requireView() as ViewGroup,
                false
            )
            view?.findViewById<TextView>(R.id.messageTextView)?.text = text
            show()
        }

}
