/*
 * Wraps a feature entity and parses its data into update thresholds.
 */
package ru.zalvitia.smartstaff.core.domain.features

class AppUpdateFeatureEntity(
    featureEntity: FeatureEntity,
) : FeatureEntity(featureEntity) {
    val appUpdateEntity = AppUpdateEntity.from(data)
}
