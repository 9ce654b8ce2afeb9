/*
 * Function object that ignores the clicked view and triggers the held activity's back press.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.view.View
import androidx.appcompat.app.AppCompatActivity

internal class ActivitySetActionBarListener(
   private val activity: AppCompatActivity,
) : (View) -> Unit {
   override fun invoke(v: View) {
      activity.onBackPressed()
   }
}
