/*
 * Checks that DialogBinding over the inflated notification-permission layout exposes the root and
 * both buttons as the very objects findViewById returns. It also checks that a bare FrameLayout
 * makes the constructor throw a NullPointerException naming the missing id.
 */
package ru.zalvitia.smartstaff.ui.notification_permissions

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R

@RunWith(AppTestRunner::class)
class DialogBindingTest {

    /**
     * Views are inflated with the application context wrapped in an AppCompat light theme.
     */
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light
    )

    @Test
    fun bindsTheDialogLayout() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_notifications_permission, null)
        val binding = DialogBinding(view)
        // assertSame checks identity, so the binding must hold the inflated views themselves, not
        // equal copies.
        assertSame(view, binding.root)
        assertSame(view.findViewById(R.id.skipButton), binding.skipButton)
        assertSame(view.findViewById(R.id.enableButton), binding.enableButton)
    }

    @Test
    fun missingViewIsNamed() {
        val error = runCatching { DialogBinding(FrameLayout(context)) }.exceptionOrNull()
        // The message names enableButton rather than skipButton, so that lookup is the first one
        // to fail in the constructor.
        assertTrue(error is NullPointerException)
        assertEquals(
            "Missing required view with ID: ru.zalvitia.smartstaff:id/enableButton",
            error!!.message
        )
    }
}
