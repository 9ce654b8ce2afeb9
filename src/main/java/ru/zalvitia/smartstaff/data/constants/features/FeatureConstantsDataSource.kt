/*
 * Maps a FeatureKey to its FeatureConstant by looking it up in the list that subclasses return
 * from getAll.
 */
package ru.zalvitia.smartstaff.data.constants.features

import featureconstants.FeatureConstant
import ru.zalvitia.smartstaff.core.domain.features.FeatureKey

abstract class FeatureConstantsDataSource {

    abstract fun getAll(): List<FeatureConstant>

    /**
     * This is lazy, so getAll first runs on the first get and never during this base constructor.
     * A duplicate key keeps the last entry, and an unknown key gives null.
     */
    private val featureByKeyMap: Map<String, FeatureConstant> by lazy {
        getAll().associateByTo(mutableMapOf(), { it.key })
    }

    fun get(key: FeatureKey): FeatureConstant? {
        return featureByKeyMap[key.key]
    }
}
