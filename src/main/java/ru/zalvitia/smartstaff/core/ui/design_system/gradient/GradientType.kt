/*
 * Separates the two gradient shapes: linear along a line, radial from a centre.
 */
package ru.zalvitia.smartstaff.core.ui.design_system.gradient

enum class GradientType {
    LINEAR,
    RADIAL
}
