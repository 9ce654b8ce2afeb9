/*
 * Defines the contract the presenter uses to push the finished list of feature items to its
 * screen.
 */
package ru.zalvitia.smartstaff.ui.features

import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.ui.features.models.FeatureItem

interface FeaturesView : IView {
    fun showFeatures(features: List<FeatureItem>)
}
