package ru.zalvitia.smartstaff.ui.chat.topic

import android.Manifest
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.Executor
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.forgetFileProviderRoots
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.repositories.chat.ChatSubscriptionRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatTestServer
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.InputVoiceMessageDelegate
import ru.zalvitia.smartstaff.ui.findTextView
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.rows

/**
 * A topic opened from the list is read up to its newest message (the read note goes to the chat server and the cache
 * follows) and its members are loaded; a reply shows its quote, and two messages selected by a long press and a tap are
 * deleted, which ends the selection. A voice message is stopped and sent, and another one deleted; one stopped before
 * its first amplitude sample keeps a flat preview, one played to its end plays again, and a long one's preview follows
 * its samples.
 */
@RunWith(AppTestRunner::class)
class TopicFragmentTest {

    private val chat = ChatTestServer()

    @After
    fun tearDown() = chat.stop()

    @Test(timeout = 60_000)
    fun openTopicIsReadUpToItsNewestMessage() {
        chat.subscriptions = listOf("""{"topic":"grpTeam","touched":"2026-01-01T10:00:00.000Z","acs":{"mode":"JRWPS"},"seq":10,"read":7}""")
        chat.start()
        chat.logIn()
        awaitOnMain { runBlocking { ChatSubscriptionRepository.getMySubscription("grpTeam") } }

        val topic = openScreen(Screens.TopicScreen("grpTeam", ToolbarPreviewPresentationModel(topicFn = "Team", isOnline = false)))

        val note = chat.awaitSent("note").single()
        assertEquals("read", note["what"]!!.jsonPrimitive.content)
        assertEquals(10, note["seq"]!!.jsonPrimitive.int)
        awaitOnMain { runBlocking { ChatSubscriptionRepository.getMySubscription("grpTeam") }?.takeIf { it.read == 10 } }
        // its members are asked for: the toolbar's count, their read marks and the mentions come from them
        awaitOnMain { chat.sent("get").firstOrNull { it["topic"]!!.jsonPrimitive.content == "grpTeam" && it["what"]!!.jsonPrimitive.content == "sub" } }
        // the tooltip's layer takes the size it is offered, a size with no measure mode in it
        val tooltipLayer = topic.requireView().findViewById<View>(R.id.tooltip_layout)
        assertEquals(tooltipLayer.width, tooltipLayer.measuredWidthAndState)
    }

    private val voiceState = MutableStateFlow<TopicView.UiState>(
        TopicView.UiState.Success(listOf(), ToolbarPresentationModel("grpTeam", "Team", false, null, null, true, 0, 0, false, null))
    )

    /** A voice message started on the presenter's delegate alone; its later work (the amplitude poller) never runs. */
    private fun startVoiceMessage(): InputVoiceMessageDelegate {
        chat.start()
        chat.logIn()
        val work = ArrayDeque<Runnable>()
        val voice = InputVoiceMessageDelegate(voiceState, CoroutineScope(Executor(work::add).asCoroutineDispatcher()))
        voice.recordVoiceMessage(RuntimeEnvironment.getApplication())
        work.removeFirst().run()
        return voice
    }

    @Test(timeout = 60_000)
    fun voiceMessageStoppedBeforeItsFirstSampleIsKept() {
        // the recording stops before the poller adds a sample
        val voice = startVoiceMessage()
        voice.stopRecordVoiceMessage(RuntimeEnvironment.getApplication())
        val stopped = (voiceState.value as TopicView.UiState.Success).voiceMessageState as TopicView.VoiceMessageState.StopRecording
        assertEquals(List(96) { 0 }, stopped.preview)
    }

    @Test(timeout = 60_000)
    fun voiceMessagePlayedToItsEndPlaysAgain() {
        val voice = startVoiceMessage()
        // the test's recorder writes nothing: a fifth of a second of silence (8 kHz, 16-bit WAV) stands in for it
        val pcm = ByteArray(3200)
        val wav = ByteBuffer.allocate(44 + pcm.size).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + pcm.size)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(pcm.size).put(pcm).array()
        File(InputVoiceMessageDelegate::class.java.getDeclaredField("audioFileName").apply { isAccessible = true }.get(voice) as String).writeBytes(wav)
        voice.stopRecordVoiceMessage(RuntimeEnvironment.getApplication())

        fun shown() = (voiceState.value as TopicView.UiState.Success).voiceMessageState
        for (play in 1..2) {
            voice.playOrPauseVoiceMessage()
            awaitOnMain { shown() as? TopicView.VoiceMessageState.PlayRecord }
            // played to its end, it is back at the start
            awaitOnMain { (shown() as? TopicView.VoiceMessageState.PauseRecord)?.takeIf { it.isReset } }
        }
    }

    @Test
    fun voiceMessagePreviewOfALongRecordingFollowsItsSamples() {
        val voice = InputVoiceMessageDelegate(MutableStateFlow(TopicView.UiState.Loading), CoroutineScope(Executor { }.asCoroutineDispatcher()))
        val interpolate = InputVoiceMessageDelegate::class.java.getDeclaredMethod("interpolateArray", List::class.java)
            .apply { isAccessible = true }
        // ten seconds of an even sound, a sample each 250 ms
        val preview = interpolate.invoke(voice, List(40) { 100 }) as List<*>
        assertEquals(96, preview.size)
        assertTrue(preview.toString(), preview.all { it in 99..100 })
    }

    private fun openTeamTopic(vararg messages: String): TopicFragment {
        org.robolectric.shadows.ShadowLog.stream = System.out
        chat.subscriptions = listOf("""{"topic":"grpTeam","touched":"2026-01-01T10:00:00.000Z","acs":{"mode":"JRWPS"},"seq":${messages.size},"read":${messages.size}}""")
        chat.messages = messages.mapIndexed { i, text ->
            """{"data":{"topic":"grpTeam","from":"${ChatTestServer.MY_USER}","head":{"mime":"text/plain"},"ts":"2026-01-01T09:0$i:00.000Z","seq":${i + 1},"content":"$text"}}"""
        }
        chat.start()
        chat.logIn()
        awaitOnMain { runBlocking { ChatSubscriptionRepository.getMySubscription("grpTeam") } }
        return openScreen(Screens.TopicScreen("grpTeam", ToolbarPreviewPresentationModel(topicFn = "Team", isOnline = false))) as TopicFragment
    }

    /** A finger on the middle of [view] for [holdMillis], as the screen hands it to whatever lies on top there. */
    private fun fingerOn(view: View, holdMillis: Long = 0) {
        val at = IntArray(2).also(view::getLocationInWindow)
        val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun TopicFragment.row(text: String) = awaitOnMain {
        requireView().findViewById<RecyclerView>(R.id.messages_recycler_view).rows()
            .firstOrNull { it.findViewById<TextView>(R.id.message_text_view)?.text?.toString() == text }
    }

    private fun TopicFragment.chooseFromMessageMenu(message: String, item: String) {
        row(message).performClick()
        awaitOnMain { childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog?.window?.decorView?.findTextView(item) }
            .let { it.parent as View }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test(timeout = 60_000)
    @Config(qualifiers = "h891dp")
    fun replyShowsItsQuoteAndTwoSelectedMessagesAreDeleted() {
        val topic = openTeamTopic("One", "Two")

        topic.chooseFromMessageMenu("One", "Ответить")
        // the quoted message is looked up in the background; its block above the input shows once it is found
        awaitOnMain { topic.requireView().findViewById<View>(R.id.bottom_tools_reply_or_forward_layout).takeIf { it.isVisible } }
        topic.requireView().findViewById<TextView>(R.id.message_edit_text).setText("Three")
        topic.requireView().findViewById<View>(R.id.send_button).performClick()
        assertEquals(1, chat.awaitSent("pub").single()["head"]!!.jsonObject["x-reply-seq-"]!!.jsonPrimitive.int)
        val reply = topic.row("Three")
        // the quote's sender stands above its text
        assertTrue(reply.findViewById<View>(R.id.reply_subtitle_text_view).top >= reply.findViewById<View>(R.id.reply_title_text_view).bottom)
        // the date rows still span the list after the send, so their dates stay centred
        val list = topic.requireView().findViewById<RecyclerView>(R.id.messages_recycler_view)
        assertTrue(list.rows().filter { it.findViewById<View>(R.id.dateTextView) != null }.all { it.width == list.width })

        fingerOn(topic.row("Two"), holdMillis = 1000)
        // the long press took the touch: no click reached the row, which would dim the toolbar for its menu
        assertTrue(!topic.requireView().findViewById<View>(R.id.dimmed_toolbar_view).isVisible)
        fingerOn(topic.row("One"))
        topic.requireView().findViewById<View>(R.id.delete_messages_button).performClick()
        awaitOnMain { topic.childFragmentManager.fragments.filterIsInstance<ConfirmationDialog>().firstOrNull()?.dialog?.findViewById<View>(R.id.btnFirst) }
            .performClick()

        // as ranges of seqs, the upper end left out
        val deleted = chat.awaitSent("del").single()["delseq"]!!.jsonArray.map { it.jsonObject }
        assertEquals(listOf(1 to 3), deleted.map { it["low"]!!.jsonPrimitive.int to it["hi"]!!.jsonPrimitive.int })
        // the deleted keys leave the selection, and its bar closes
        awaitOnMain { topic.requireView().findViewById<View>(R.id.toolbar_action_mode_layout).takeIf { !it.isVisible } }
    }

    @Test(timeout = 60_000)
    fun voiceMessageIsStoppedAndSentAndAnotherOneDeleted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val view = openTeamTopic().requireView()
        val panel = view.findViewById<View>(R.id.bottom_tools_voice_message)
        val list = view.findViewById<RecyclerView>(R.id.messages_recycler_view)

        view.findViewById<View>(R.id.voice_message_button).performClick()
        fingerOn(awaitOnMain { view.findViewById<View>(R.id.stop_voice_message_button).takeIf { it.isShown } })
        // stopped, not sent as an empty text: the recording waits to be sent
        awaitOnMain { view.findViewById<View>(R.id.waveform_block).takeIf { it.isShown } }
        assertTrue(chat.sent("pub").isEmpty())
        view.findViewById<View>(R.id.send_button).performClick()
        awaitOnMain { list.rows().firstOrNull { it.findViewById<View>(R.id.actionButtonLayout) != null } }
        assertTrue(!panel.isVisible)

        view.findViewById<View>(R.id.voice_message_button).performClick()
        awaitOnMain { panel.takeIf { it.isVisible } }
        view.findViewById<View>(R.id.delete_voice_message_button).performClick()
        awaitOnMain { panel.takeIf { !it.isVisible } }
        assertTrue(view.findViewById<View>(R.id.message_edit_text).isVisible)
    }

    @Test
    fun aDownloadedFileGoesToAnotherAppThroughTheFileProvider() {
        forgetFileProviderRoots()
        val app = RuntimeEnvironment.getApplication()
        val file = Uri.fromFile(File(app.cacheDir, "chat/download/report.docx"))
        val intent = Screens.OpenFile(file, "application/msword").createIntent(app)
        assertEquals("content://ru.zalvitia.smartstaff.provider/cache/chat/download/report.docx", intent.data.toString())
    }
}
