/*
 * Checks that SmartStaffSwitch flips on each click, passes the new state to its change listener
 * and ignores clicks while disabled.
 */
package ru.zalvitia.smartstaff.customview.custom_switch

import android.app.Activity
import android.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner

@RunWith(AppTestRunner::class)
class SmartStaffSwitchTest {

    @Test
    fun clickTogglesSwitchAndNotifiesUnlessDisabled() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val switch = SmartStaffSwitch(context, null)
        val seen = mutableListOf<Boolean>()
        // Each reported state is appended in order.
        switch.setOnCheckedChangeListener { _, isChecked -> seen += isChecked }

        // The switch starts unchecked, so the first click checks it.
        switch.performClick()
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(switch.isChecked)
        assertEquals(listOf(true, false), seen)

        // While disabled, a click changes neither isChecked nor the list, which stays at two
        // entries.
        switch.isEnabled = false
        switch.performClick()
        assertFalse(switch.isChecked)
        assertEquals(2, seen.size)
    }
}
