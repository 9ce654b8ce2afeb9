/*
 * Receives a tapped day's cell view and its day, month, year.
 */
package app.renlelin

import android.view.View

fun interface OnDayClickListener {
    fun onDayClick(view: View, day: Int, month: Int, year: Int)
}
