package ru.zalvitia.smartstaff.ui.dev_tools

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import features.FeatureToggles
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.ui.dev_tools.features.adapters.FeaturesAdapter
import securestore.FakeAndroidKeyStore

/** In the developer tools a feature switched on turns on for the app, and a reset drops it. */
@RunWith(AppTestRunner::class)
class DevToolsActivityTest {

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test(timeout = 60_000)
    fun theFeaturesToolSwitchesAPortalFeatureLocallyUntilReset() {
        FakeAndroidKeyStore.install()
        val activity = Robolectric.buildActivity(DevToolsActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.devToolsFeatures).performClick()
        val root = activity.findViewById<View>(R.id.fragment_container)
        fun chatRow() = root.all().firstOrNull { it.id == R.id.feature_key_text_view && (it as TextView).text.toString() == PortalFeatureConstModel.FEATURE_CHAT.key }
            ?.parent as View?
        // The portal page lists every portal feature; the chat row is scrolled into view.
        val list = awaitOnMain { root.all().firstOrNull { it.id == R.id.featuresRecyclerView } as RecyclerView? }
        val features = awaitOnMain { (list.adapter as FeaturesAdapter).currentList.takeIf { it.isNotEmpty() } }
        assertEquals(PortalFeatureConstModel.values().size, features.size)
        list.scrollToPosition(features.indexOfFirst { it.key == PortalFeatureConstModel.FEATURE_CHAT })
        val chatSwitch = awaitOnMain { chatRow() }.findViewById<CompoundButton>(R.id.switch_view)
        // Other tests may leave the portal's chat on; the switch turns it the other way.
        val remote = chatSwitch.isChecked

        chatSwitch.performClick()
        // The list shows the switched state once its diff is applied; a reset before that would find nothing to redraw.
        awaitOnMain { (list.adapter as FeaturesAdapter).currentList.single { it.key == PortalFeatureConstModel.FEATURE_CHAT }.takeIf { it.isEnabled != remote } }
        assertEquals(!remote, FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT))

        (list.parent as View).findViewById<View>(R.id.resetFeaturesButton).performClick()
        awaitOnMain { chatRow()!!.findViewById<CompoundButton>(R.id.switch_view).takeIf { it.isChecked == remote } }
        assertEquals(remote, FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT))
    }
}
