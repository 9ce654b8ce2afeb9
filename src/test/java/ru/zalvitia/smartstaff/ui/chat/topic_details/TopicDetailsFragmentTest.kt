/*
 * Runs the topic details and group edit screens against a scripted chat server. A set on grpLocked
 * is answered with a 403 control message, and a get on grpTeam returns a single member
 * subscription. Every other message gets the default accept. One test renames a group while its
 * members list is shown and checks that the remove-member confirmation names the new title.
 * Another checks that a stored avatar reaches the image view, and a third checks that a refused
 * rename shows the server error without navigating back.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Back
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.interactors.chat.models.AccessControlEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatTestServer
import ru.zalvitia.smartstaff.repositories.chat.ChatTopicRepository
import ru.zalvitia.smartstaff.repositories.chat.updateTopicDataInternal
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic_details.members.TopicMembersFragment
import ru.zalvitia.smartstaff.ui.findTextView
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.rows

/** After a rename, removing a member of the group names the group's new name; a refused rename keeps its edit screen. */
@RunWith(AppTestRunner::class)
class TopicDetailsFragmentTest {

    /**
     * Each reply echoes the request id, which ties it to the message it answers.
     */
    private val chat = ChatTestServer { type, id, topic ->
        if (type == "set" && topic == "grpLocked") """{"ctrl":{"id":"$id","code":403,"text":"forbidden"}}"""
        else if (type == "get" && topic == "grpTeam") """{"meta":{"id":"$id","topic":"grpTeam","sub":[{"user":"usrPetrov","acs":{"mode":"JRWPS"}}]}}"""
        else ChatTestServer.accept(type, id, topic)
    }

    @After
    fun tearDown() {
        // The navigator and the chat server are both torn down after each test, so neither carries
        // over into the next.
        RouterHolder.routerState.removeNavigator()
        chat.stop()
    }

    @Test(timeout = 60_000)
    fun removingAMemberOfARenamedGroupNamesItsNewName() {
        chat.subscriptions = listOf("""{"topic":"grpTeam","touched":"2026-01-01T10:00:00.000Z","acs":{"mode":"JRWPASDO"},""" +
            """"public":{"fn":"Sales"}}""")
        chat.start()
        chat.logIn()
        val preview = ToolbarPreviewPresentationModel(topicFn = "Sales", isOnline = false)
        val details = openScreen(Screens.TopicDetailsScreen("grpTeam", preview, AccessControlEntity("JRWPASDO")))
        // The members list is a child fragment added after the screen opens, so the test waits for
        // it.
        val members = awaitOnMain { details.childFragmentManager.fragments.firstOrNull { it is TopicMembersFragment } }
        // A shown delete icon exists only once the scripted member from the get reply has been
        // listed.
        val remove = awaitOnMain {
            members.view?.findViewById<RecyclerView>(R.id.topicColleaguesRecyclerView)?.rows()
                ?.firstNotNullOfOrNull { row -> row.findViewById<View>(R.id.deleteImageView)?.takeIf { it.isShown } }
        }

        // renamed as the edit screen does it
        runBlocking { updateTopicDataInternal("grpTeam", "Sales 2026", null, null) }
        val header = details.requireView().findViewById<TextView>(R.id.topicNameTextView)
        // The new name must reach the header before the click, so the dialog is built after the
        // rename.
        awaitOnMain { header.text.toString().takeIf { it == "Sales 2026" } }
        remove.performClick()

        val dialog = awaitOnMain { members.childFragmentManager.fragments.firstOrNull { it is ConfirmationDialog }?.view }
        val message = dialog.findViewById<TextView>(R.id.descriptionTextView).text.toString()
        // The message opens with a space where the member's name would stand; the scripted member
        // has none.
        assertEquals(" больше не будет участником чата «Sales 2026»", message)
    }

    @Test(timeout = 60_000)
    fun groupShowsItsAvatarThatThePreviewAlsoCarries() {
        // An 8x8 bitmap compressed to PNG gives real image bytes, and NO_WRAP keeps the base64 on
        // one line inside the JSON string.
        val png = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        chat.subscriptions = listOf("""{"topic":"grpTeam","touched":"2026-01-01T10:00:00.000Z","acs":{"mode":"JRWPASDO"},""" +
            """"public":{"fn":"Sales","photo":{"type":"png","data":"${Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)}"}}}""")
        chat.start()
        chat.logIn()
        // the chat list's preview of the group carries the stored avatar data
        val stored = runBlocking { ChatTopicRepository.getTopicFlow("grpTeam").first() }
        val preview = ToolbarPreviewPresentationModel(topicFn = "Sales", isOnline = false, avatarData = stored.avatarData)
        val details = openScreen(Screens.TopicDetailsScreen("grpTeam", preview, AccessControlEntity("JRWPASDO")))

        val avatar = details.requireView().findViewById<ImageView>(R.id.topicAvatarImageView)
        // The wait ends once the image view holds a decoded bitmap.
        awaitOnMain { avatar.drawable as? BitmapDrawable }
    }

    @Test(timeout = 60_000)
    fun refusedRenameKeepsTheEditScreenWithItsError() {
        chat.start()
        chat.logIn()
        // recordRoutes captures the navigation commands issued from here on.
        val routes = recordRoutes()
        val edit = openScreen(Screens.GroupEditDetailsScreen("grpLocked", "Sales 2026"))

        edit.requireView().findViewById<View>(R.id.saveEditChatButton).performClick()

        // The set request is answered with the scripted 403.
        chat.awaitSent("set")
        awaitOnMain { edit.requireActivity().window.decorView.findTextView(edit.getString(R.string.server_error_message)) }
        // With no Back command issued, the edit screen stays open after the refusal.
        assertTrue(routes.none { it is Back })
    }
}
