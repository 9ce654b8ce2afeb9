/*
 * Declares four gradient color tokens, one enum constant per named gradient.
 */
package ru.zalvitia.smartstaff.core.ui.design_system.gradient

enum class GradientColorToken {
    SwipeBlue,
    SwipeOrange,
    SwipeRed,
    MyProfileBackground
}
