package ru.zalvitia.smartstaff.ui.dev_tools.features

import android.os.Looper
import features.FeatureToggles
import ru.zalvitia.smartstaff.core.domain.features.FeatureType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.ui.dev_tools.features.models.FeatureItemPresentationModel
import securestore.FakeAndroidKeyStore

/** J70: a feature switched on in the developer tools turns on for the app, and a reset drops it. */
@RunWith(RobolectricTestRunner::class)
class FeaturesPresenterTest {

    private class RecordingView : FeaturesView {
        var features: List<FeatureItemPresentationModel> = emptyList()
        override fun generateViewId() = "features"
        override fun showFeatures(features: List<FeatureItemPresentationModel>) { this.features = features }
    }

    private fun RecordingView.chat() = features.single { it.key == PortalFeatureConstModel.FEATURE_CHAT }

    @Before
    fun keystore() = FakeAndroidKeyStore.install()

    @Test
    fun localSwitchTurnsAFeatureOnUntilReset() {
        val view = RecordingView()
        val presenter = FeaturesPresenter(FeatureType.PORTAL).apply { bind(view) }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(view.chat().isEnabled)

        presenter.enableFeatureLocally(PortalFeatureConstModel.FEATURE_CHAT, true)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(view.chat().isEnabled)
        assertTrue(FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT))
        assertEquals(PortalFeatureConstModel.values().size, view.features.size)

        presenter.resetFeaturesLocally()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT))
    }
}
