/*
 * Checks that tapping a badge of BeforeDaysRemindLayout activates only that badge, makes its index
 * the layout's state and reports the index once to the change listener.
 */
package ru.zalvitia.smartstaff.customview.beforedaysremind

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R

@RunWith(AppTestRunner::class)
class BeforeDaysRemindLayoutTest {

    @Test
    fun badgeTapSelectsOneTermAndReportsItsIndex() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The layout is built under a MaterialComponents theme wrapped around the activity.
        val context = ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val layout = BeforeDaysRemindLayout(context, null)
        val reported = mutableListOf<Int>()
        // Each reported index is appended, so the list shows how many times the listener fired.
        layout.setOnChangeStateListener { reported += it }

        layout.findViewById<View>(R.id.weekBadge).performClick()

        // The week badge has index 3.
        assertEquals(3, layout.state)
        assertEquals(listOf(3), reported)
        // Activation marks the selected badge, and days1Badge stays off.
        assertTrue(layout.findViewById<View>(R.id.weekBadge).isActivated)
        assertFalse(layout.findViewById<View>(R.id.days1Badge).isActivated)

        // An index outside the five terms leaves the selection as it was.
        layout.state = 5
        assertEquals(3, layout.state)
    }
}
