/*
 * Feeds every GlobalFeatureConstModel entry, in declaration order, into the key lookup inherited
 * from FeatureConstantsDataSource.
 */
package ru.zalvitia.smartstaff.data.constants.features

import featureconstants.FeatureConstant
import ru.zalvitia.smartstaff.data.constants.features.model.GlobalFeatureConstModel

class GlobalFeatureConstantsDataSource : FeatureConstantsDataSource() {
    override fun getAll(): List<FeatureConstant> {
        return GlobalFeatureConstModel.values().toList()
    }
}
