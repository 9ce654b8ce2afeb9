/*
 * Screen contract: the presenter hands it the full, description-sorted feature list each time that
 * list changes.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.features

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.dev_tools.features.models.FeatureItemPresentationModel

interface FeaturesView : PresenterView {

    fun generateViewId(): String

    fun showFeatures(features: List<FeatureItemPresentationModel>)
}
