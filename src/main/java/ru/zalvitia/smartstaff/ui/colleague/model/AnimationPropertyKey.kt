/*
 * Names each numeric field of AnimationProperties so a single lookup method can read any of them.
 */
package ru.zalvitia.smartstaff.ui.colleague.model

enum class AnimationPropertyKey {
    AvatarImageViewSize,
    AvatarImageViewMarginTop,
    VaccinatedFrameImageViewSize,
    VaccinatedDoneImageViewSize,
    VaccinatedDoneImageViewMargins,
    ExtraVaccinatedDoneTouchableArea
}
