/*
 * Copies a feature and reads its data map as chat configuration; null without data.
 */
package ru.zalvitia.smartstaff.core.domain.features

class ChatFeatureEntity(feature: FeatureEntity) : FeatureEntity(feature) {
    val chatConfig: ChatConfig? = data?.let { ChatConfig.from(it) }
}
