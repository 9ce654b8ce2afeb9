/*
 * Two animation kinds, alpha and scale, for callers to choose from.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

enum class AnimationType { ALPHA, SCALE }
