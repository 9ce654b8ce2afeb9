/*
 * Holds the feature list of one feature type and feeds it to the bound view. The list is loaded at
 * construction and reloaded after each local change. Binding starts collecting the state flow,
 * which first delivers the list it currently holds.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.features

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.mvp.BasePresenter
import ru.zalvitia.smartstaff.core.domain.features.FeatureKey
import ru.zalvitia.smartstaff.core.domain.features.FeatureType
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.repositories.features.FeaturesRepository
import ru.zalvitia.smartstaff.repositories.features.GlobalFeaturesRepository
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository
import ru.zalvitia.smartstaff.ui.dev_tools.features.models.FeatureItemPresentationModel

class FeaturesPresenter(
    featureType: FeatureType
) : BasePresenter<FeaturesView>() {

    /**
     * Portal and global features live in separate repositories, and one is chosen per presenter.
     */
    private val featuresRepository: FeaturesRepository = when (featureType) {
        FeatureType.PORTAL -> PortalFeaturesRepository
        FeatureType.GLOBAL -> GlobalFeaturesRepository
    }

    private val featuresFlow = MutableStateFlow<List<FeatureItemPresentationModel>>(listOf())

    private fun collectFeatures() {
        // A state flow hands a new collector its current value, so a view bound after loading
        // still receives the list.
        featuresFlow
            .onEach { view?.showFeatures(it) }
            .catch { logError(it) }
            .launchIn(viewScope)
    }

    private fun getFeatures() {
        val features = featuresRepository.getFeatures()
        // An equal list is not re-emitted by the state flow; sortedBy is stable, so items with the
        // same description keep repository order.
        featuresFlow.value = features
            .map { FeatureItemPresentationModel.from(it) }
            .sortedBy { it.description }
    }

    fun enableFeatureLocally(key: FeatureKey, enabled: Boolean) {
        featuresRepository.enableFeature(key, enabled)
        // Reloads the list so the view sees the repository's resulting state.
        getFeatures()
    }

    fun resetFeaturesLocally() {
        featuresRepository.resetFeatures()
        getFeatures()
    }

    override fun bind(view: FeaturesView) {
        super.bind(view)
        collectFeatures()
    }

    init {
        getFeatures()
    }
}
