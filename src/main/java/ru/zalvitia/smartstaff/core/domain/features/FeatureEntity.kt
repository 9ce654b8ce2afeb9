/*
 * Holds one feature's flags and version numbers and derives from them whether the feature is
 * enabled; the copy constructor lets subclasses wrap an existing instance.
 */
package ru.zalvitia.smartstaff.core.domain.features

open class FeatureEntity(
    val key: FeatureKey,
    val description: String?,
    val data: Map<String, String>? = null,
    private val isEnabledRemotely: Boolean?,
    private val isEnabledLocally: Boolean?,
    private val supportedVersion: Double,
    private val remoteVersion: Double?
) {

    /**
     * Computed once at construction. A non-null local flag decides alone. Otherwise the remote
     * flag must be true and the remote version must not exceed the supported version: supported
     * 2.0 with remote 2.5 gives false, and a null remote flag or version gives false.
     */
    val isEnabled: Boolean =
        isEnabledLocally // Local configuration have higher priority
            ?: (isEnabledRemotely != null && remoteVersion != null && isEnabledRemotely && supportedVersion >= remoteVersion)

    val isConfiguredRemotely: Boolean = isEnabledRemotely != null

    constructor(feature: FeatureEntity) : this(
        feature.key,
        feature.description,
        feature.data,
        feature.isEnabledRemotely,
        feature.isEnabledLocally,
        feature.supportedVersion,
        feature.remoteVersion,
    )
}
