/*
 * Click handler object that ignores the clicked view and triggers back-press handling on the
 * activity it holds.
 */
package ru.zalvitia.smartstaff.utils.extensions

import android.view.View
import androidx.appcompat.app.AppCompatActivity

class BackPressedClickListener(private val activity: AppCompatActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.onBackPressed()
    }
}
