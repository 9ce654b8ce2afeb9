/*
 * Enumerates nameable features and holds a single constant, PUSH_AVAILABILITY.
 */
package ru.rustore.sdk.core.feature.model

public enum class Feature {
  PUSH_AVAILABILITY,
}
