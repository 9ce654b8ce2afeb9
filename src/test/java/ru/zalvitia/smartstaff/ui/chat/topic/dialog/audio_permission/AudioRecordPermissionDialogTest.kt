/*
 * Opens the microphone permission dialog through its static show on a real host activity, then
 * compares its view's texts, in order, with two expected Russian button labels.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.dialog.audio_permission

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.ui.ScreenHostActivity
import ru.zalvitia.smartstaff.ui.texts

/** The microphone's refused-permission dialog speaks the app's language. */
@RunWith(AppTestRunner::class)
class AudioRecordPermissionDialogTest {

    @Test
    fun theButtonsAreRussian() {
        val manager = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get().supportFragmentManager
        val dialog = AudioRecordPermissionDialog.show(manager)
        // Running the pending transactions creates the dialog's view before requireView reads it.
        manager.executePendingTransactions()
        assertEquals(listOf("Включить", "Не сейчас"), dialog.requireView().texts())
    }
}
