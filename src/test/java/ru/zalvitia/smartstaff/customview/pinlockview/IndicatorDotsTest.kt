/*
 * Checks that IndicatorDots makes one dot per pinLength and fills the first n on updateDot(n) with
 * one shared background. It also checks that showError swaps to another background and that the
 * next updateDot leaves the error state.
 */
package ru.zalvitia.smartstaff.customview.pinlockview

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R

@RunWith(AppTestRunner::class)
class IndicatorDotsTest {

    @Test
    fun dotsFollowPinLengthFillAndError() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.pinLength, "5").build()
        val dots = IndicatorDots(activity, attrs)
        assertEquals(5, dots.childCount)

        // Dots 0 and 1 are filled; assertSame shows that filled dots share one drawable instance,
        // so identity is enough to tell states apart.
        dots.updateDot(2)
        val filled = dots.getChildAt(0).background
        assertSame(filled, dots.getChildAt(1).background)
        assertNotSame(filled, dots.getChildAt(2).background)

        dots.showError()
        assertTrue(dots.isError)
        assertNotSame(filled, dots.getChildAt(0).background)
        dots.updateDot(1)
        assertFalse(dots.isError)
        assertSame(filled, dots.getChildAt(0).background)
    }
}
