/*
 * Shows the list of features with toggles and a reset button, and delegates every action to a
 * FeaturesPresenter. The presenter is taken from PresentersStorage by viewId, or created new. It
 * receives this activity as its view in onResume and is unbound in onPause. While bound, it pushes
 * lists to showFeatures, which hands them to the adapter.
 */
package ru.zalvitia.smartstaff.ui.features

import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.firebase.messaging.MessagingAnalytics

import ru.zalvitia.smartstaff.R.id as ViewIds

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.common.BaseActivity
import ru.zalvitia.smartstaff.ui.common.PresentersStorage
import ru.zalvitia.smartstaff.ui.features.adapters.FeaturesAdapter
import ru.zalvitia.smartstaff.ui.features.models.FeatureItem

class FeaturesActivity : BaseActivity(R.layout.activity_features), FeaturesView {
    /**
     * The lambda reads presenter only when a toggle fires, not when the adapter is built, so the
     * lateinit field does not need to be set yet.
     */
    private val featuresAdapter =
        FeaturesAdapter(onFeatureStateChanged = { key, value ->
            presenter.enableFeatureLocally(key, value)
        })

    override lateinit var presenter: FeaturesPresenter

    override fun attachPresenter() {
        // viewId!! throws if the id is null. If the stored presenter has another type, a new
        // FeaturesPresenter is created, and its init loads the features.
        presenter = PresentersStorage.getPresenter(viewId!!) as? FeaturesPresenter ?: FeaturesPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        MessagingAnalytics.C2(this, toolbar, true, false, 4)
        findViewById<RecyclerView>(ViewIds.featuresRecyclerView).adapter = featuresAdapter
        // The reset goes through the presenter, which clears local overrides and then rebuilds and
        // republishes the list.
        findViewById<MaterialButton>(ViewIds.resetFeaturesButton).setOnClickListener {
            presenter.resetFeaturesLocally()
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun showFeatures(features: List<FeatureItem>) {
        featuresAdapter.submit(features)
    }
}
