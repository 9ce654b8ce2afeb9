/*
 * Checks that an SSButton in DISABLE mode stays unclickable after a click listener is set,
 * although setting a listener on a View normally makes it clickable.
 */
package ru.zalvitia.smartstaff.core.customview.ssbutton

import android.app.Activity
import android.view.ContextThemeWrapper
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R

@RunWith(AppTestRunner::class)
class SSButtonTest {

    @Test
    fun disabledButtonStaysUnclickableWhenItGetsAListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = SSButton(ContextThemeWrapper(activity, R.style.AppBaseTheme))
        button.setMode(ButtonMode.DISABLE)
        button.setOnClickListener { }

        assertFalse(button.isClickable)
    }
}
