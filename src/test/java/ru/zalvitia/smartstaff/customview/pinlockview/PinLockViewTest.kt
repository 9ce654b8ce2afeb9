/*
 * Drives PinLockView as a user would, pressing keypad items found by their digit text. It checks
 * the PIN handed to the listener and what the linked IndicatorDots show. Both views read pinLength
 * 4 from the same attributes. A measure and layout pass runs at construction and after every
 * press, so the keypad's children exist and are current.
 */
package ru.zalvitia.smartstaff.customview.pinlockview

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R

@RunWith(AppTestRunner::class)
class PinLockViewTest {

    /**
     * Properties and the init block run in the order written, so the activity and attributes exist
     * before the views are made.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .apply { setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light) }
    private val attrs = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.pinLength, "4")
        .addAttribute(R.attr.keypadShowFingerprintButton, "true")
        .build()
    private val pinLock = PinLockView(activity, attrs)
    private val dots = IndicatorDots(activity, attrs)
    private var entered: String? = null

    init {
        pinLock.indicatorDots = dots
        pinLock.setOnPinEnteredListener { entered = it }
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(dots)
            addView(pinLock, LinearLayout.LayoutParams(1080, 1600))
        })
        layout()
    }

    private fun layout() {
        pinLock.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY)
        )
        pinLock.layout(0, 0, 1080, 1600)
    }

    private fun press(digit: Int) {
        // Items without a number_button give null text and are skipped; first throws if no key
        // shows the digit.
        val item = (0 until pinLock.childCount).map { pinLock.getChildAt(it) }
            .first { it.findViewById<TextView?>(R.id.number_button)?.text == digit.toString() }
        item.performClick()
        layout()
    }

    private fun deleteKey(): View = pinLock.findViewById(R.id.delete_button)

    @Test
    fun fullPinIsHandedOnAndFurtherDigitsIgnored() {
        press(1); press(2); press(3)
        assertNull(entered)
        assertEquals(3, dots.filledCount)
        // The fourth digit completes the PIN, and only then does the listener fire.
        press(0)
        assertEquals("1230", entered)
        // Presses past pinLength change neither the PIN nor the dot count.
        press(9)
        assertEquals("1230", pinLock.enteredPin)
        assertEquals(4, dots.childCount)
    }

    @Test
    fun deleteWrongInputAndReset() {
        press(5); press(6)
        deleteKey().performClick()
        layout()
        assertEquals("5", pinLock.enteredPin)
        assertEquals(1, dots.filledCount)
        press(7)
        // A long click clears the whole PIN.
        deleteKey().performLongClick()
        assertEquals("", pinLock.enteredPin)

        press(1); press(1); press(1); press(1)
        pinLock.setWrongInputState()
        assertTrue(dots.isError)
        press(4)
        assertFalse(dots.isError)
        assertEquals("4", pinLock.enteredPin)
    }
}
