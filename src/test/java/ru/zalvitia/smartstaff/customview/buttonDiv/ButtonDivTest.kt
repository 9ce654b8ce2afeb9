/*
 * Checks ButtonDiv inside a real view tree in three cases: the loading spinner across detach and
 * reattach, style and size changes made after the button is laid out, and taps after the button is
 * enabled again. The private fields spinnerDrawable, cornerRadius and shadowAlpha are read by
 * reflection, so renaming them in ButtonDiv breaks these tests. After each change the main looper
 * runs for 100 ms, so work the button queues is done before the asserts.
 */
package ru.zalvitia.smartstaff.customview.buttonDiv

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.widget.LinearLayout
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import securestore.FakeAndroidKeyStore
import java.time.Duration

@RunWith(AppTestRunner::class)
class ButtonDivTest {

    // the icons' image loader reads the portal's features from the secure preferences
    @Before
    fun setUp() = FakeAndroidKeyStore.install()

    @Test
    fun spinnerStopsWhenTheLoadingButtonIsDetachedAndRunsAgainWhenReattached() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = LinearLayout(activity).also { activity.setContentView(it) }
        val button = ButtonDiv(activity, null).also { parent.addView(it) }
        // Reads the private spinner drawable, which must be a LottieDrawable, so the test can give
        // it a composition and watch isAnimating.
        val spinner = ButtonDiv::class.java.getDeclaredField("spinnerDrawable")
            .apply { isAccessible = true }.get(button) as LottieDrawable
        // the animation the spinner's asset (not in the project) would give
        spinner.setComposition(LottieCompositionFactory.fromJsonStringSync(
            """{"v":"5.5.2","fr":30,"ip":0,"op":30,"w":10,"h":10,"layers":[]}""", null).value)
        // Loading is switched on after the composition is set, while the button is attached.
        button.loading = true

        // Removal detaches the button from the window; with loading still true, adding it back
        // must restart the spinner.
        parent.removeView(button)
        assertFalse(spinner.isAnimating)
        parent.addView(button)
        assertTrue(spinner.isAnimating)
    }

    @Test
    fun styleSetOnALaidOutButtonIsApplied() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = LinearLayout(activity).also { activity.setContentView(it) }
        val button = ButtonDiv(activity, null).also { parent.addView(it) }
        // Lets the first layout finish, so the style below is set on a button that is already laid
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        button.style = ButtonStyle.OUTLINE
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        // OUTLINE draws its text in mainColorPrimarySmartStaff.
        assertEquals(activity.getColor(R.color.mainColorPrimarySmartStaff), button.text.currentTextColor)
    }

    @Test
    fun buttonTurnedFromSmallToLargeLooksLikeALargeOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = LinearLayout(activity).also { it.orientation = LinearLayout.VERTICAL; activity.setContentView(it) }
        // Left at its default size and style, as the reference.
        val large = ButtonDiv(activity, null).also { parent.addView(it) }
        val resized = ButtonDiv(activity, null).also { parent.addView(it) }
        resized.size = ButtonSize.SMALL
        resized.style = ButtonStyle.FILL
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        // Style is set again after the size, as in the first pass.
        resized.size = ButtonSize.LARGE
        resized.style = ButtonStyle.FILL
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        assertEquals(large.text.height, resized.text.height)
        for (name in listOf("cornerRadius", "shadowAlpha")) {
            val field = ButtonDiv::class.java.getDeclaredField(name).apply { isAccessible = true }
            // The field name is the failure message, so a mismatch says which field differs.
            assertEquals(name, field.get(large), field.get(resized))
        }
    }

    @Test
    fun buttonEnabledAgainTakesTaps() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = LinearLayout(activity).also { activity.setContentView(it) }
        val button = ButtonDiv(activity, null).also { parent.addView(it) }
        var taps = 0
        button.setOnClickListener { taps++ }
        // as a reused form row binds a disabled button, then an enabled one
        for (enabled in listOf(false, true)) {
            button.isEnabled = enabled
            button.style = ButtonStyle.FILL
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }

        // A down and an up at (10, 10), inside the button, make one tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, taps)
    }
}
