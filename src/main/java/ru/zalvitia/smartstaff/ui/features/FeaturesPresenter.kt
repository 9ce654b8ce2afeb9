/*
 * Builds FeatureItem rows from FeaturesRepository and publishes them through featuresSubject. Each
 * row records whether its feature's name also appears among the remote features. The list is built
 * once in init, before any view exists, and again after a reset. bind subscribes the view, and
 * updates are delivered on the Android main thread.
 */
package ru.zalvitia.smartstaff.ui.features

import com.google.firebase.messaging.MessagingAnalytics

import f.h.b.b_2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import app.shared.core.domain.features.FeaturesInteractor

import ru.zalvitia.smartstaff.repositories.FeaturesRepository
import ru.zalvitia.smartstaff.ui.common.BasePresenter
import ru.zalvitia.smartstaff.ui.features.models.FeatureItem

class FeaturesPresenter : BasePresenter<FeaturesView>() {
    private val featuresInteractor = FeaturesInteractor()
    private val featuresSubject = b_2<List<FeatureItem>>()

    init {
        getFeatures()
    }

    private fun getFeatures() {
        // Using a HashSet keeps each name lookup constant-time. For example, with remote features
        // {a, b} and features [a, c], item a gets true and item c gets false.
        val remoteFeaturesHashSet = FeaturesRepository.remoteFeatures.map { it.name }.toHashSet()
        FeaturesRepository.features.map { feature -> FeatureItem.from(feature, remoteFeaturesHashSet.contains(feature.name)) }
            .also(featuresSubject::h)
    }

    private fun subscribeFeaturesSubject() {
        // Switching to the main thread lets showFeatures touch views safely. If view is null, the
        // update is skipped. A null list throws at the !! operator.
        featuresSubject.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { MessagingAnalytics.K1(this, it) },
                onNext = { featureItems: List<FeatureItem>? -> view?.showFeatures(featureItems!!) })
            .also(viewCompositeDisposable::c)
    }

    /**
     * The list is not rebuilt here, so the displayed rows are not refreshed after a toggle.
     */
    fun enableFeatureLocally(key: String, enabled: Boolean) {
        FeaturesRepository.enableFeatureLocally(key, enabled)
    }

    fun resetFeaturesLocally() {
        FeaturesRepository.resetFeaturesLocally()
        getFeatures()
    }

    override fun bind(view: FeaturesView) {
        // The base bind runs first, so view is already set when the subscription starts
        // delivering.
        super.bind(view)
        subscribeFeaturesSubject()
    }
}
