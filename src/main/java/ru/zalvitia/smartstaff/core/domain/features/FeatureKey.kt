/*
 * Gives every feature identifier a common string key, whatever type implements it.
 */
package ru.zalvitia.smartstaff.core.domain.features

interface FeatureKey {
    val key: String
}
