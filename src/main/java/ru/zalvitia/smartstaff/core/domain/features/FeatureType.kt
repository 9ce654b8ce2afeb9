/*
 * Enumerates the two feature kinds, PORTAL and GLOBAL, with no attached data.
 */
package ru.zalvitia.smartstaff.core.domain.features

enum class FeatureType {
    PORTAL, GLOBAL
}
