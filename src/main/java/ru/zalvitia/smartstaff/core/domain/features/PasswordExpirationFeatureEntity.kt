/*
 * Copies a feature and reads its data map as password-expiration details, never null.
 */
package ru.zalvitia.smartstaff.core.domain.features

class PasswordExpirationFeatureEntity(
    featureEntity: FeatureEntity
) : FeatureEntity(featureEntity) {
    val passwordExpirationEntity = PasswordExpirationEntity.from(data)
}
