/*
 * Interpolates linearly between a start and an end AnimationProperties by a scroll fraction,
 * giving a new AnimationProperties for each step. computeProprties asks computeProperty for every
 * key, and computeProperty reads both endpoints through getPropertyValue, so every key must have a
 * value in both sets. The start and end sets are fixed when an instance is built, so the same
 * fraction always yields the same result.
 */
package ru.zalvitia.smartstaff.ui.colleague.model

import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx

/**
 * Defaults are converted from dp when an instance is built. Fractional dp values go through the
 * Float dpToPx and are then truncated to whole pixels.
 */
data class ColleagueScrollAnimationProperties(
    val startAnimation: AnimationProperties = AnimationProperties(
        avatarImageViewSize = dpToPx(100),
        avatarHolderMarginTop = dpToPx(21),
        vaccinatedFrameImageViewSize = dpToPx(117),
        vaccinatedDoneImageViewSize = dpToPx(24),
        vaccinatedDoneImageViewMargins = dpToPx(8.5f).toInt(),
        extraVaccinatedDoneTouchableArea = dpToPx(4)
    ),
    val endAnimation: AnimationProperties = AnimationProperties(
        avatarImageViewSize = dpToPx(40),
        avatarHolderMarginTop = dpToPx(8),
        vaccinatedFrameImageViewSize = dpToPx(46.8f).toInt(),
        vaccinatedDoneImageViewSize = dpToPx(9.6f).toInt(),
        vaccinatedDoneImageViewMargins = dpToPx(3.4f).toInt(),
        extraVaccinatedDoneTouchableArea = dpToPx(1.6f).toInt()
    ),
) {
    /**
     * Truncates toward zero: if dpToPx gives 100 and 40 for the avatar size and scrollPercentage
     * is 0.5, the result is 100 + 0.5 * -60 = 70. A value of 0.55 gives 67 (67 before truncation).
     * The fraction is not clamped, so values outside 0..1 extrapolate past either endpoint.
     */
    private fun computeProperty(scrollPercentage: Float, proprtyKey: AnimationPropertyKey): Int {
        val initialSize = startAnimation.getPropertyValue(proprtyKey)
        val finalSize = endAnimation.getPropertyValue(proprtyKey)
        val difference = finalSize - initialSize
        return (initialSize + scrollPercentage * difference).toInt()
    }

    /**
     * A fraction of 0 returns the start values and 1 returns the end values, because the
     * difference is added in full or not at all.
     */
    fun computeProprties(scrollPercentage: Float): AnimationProperties {
        val avatarImageViewSize =
            computeProperty(scrollPercentage, AnimationPropertyKey.AvatarImageViewSize)
        val vaccinatedFrameImageViewSize =
            computeProperty(scrollPercentage, AnimationPropertyKey.VaccinatedFrameImageViewSize)
        val vaccinatedDoneImageViewSize =
            computeProperty(scrollPercentage, AnimationPropertyKey.VaccinatedDoneImageViewSize)
        val vaccinatedDoneImageViewMargins =
            computeProperty(scrollPercentage, AnimationPropertyKey.VaccinatedDoneImageViewMargins)
        // Despite its name, this holds the interpolated avatarHolderMarginTop.
        val maxOfHolderHeight =
            computeProperty(scrollPercentage, AnimationPropertyKey.AvatarImageViewMarginTop)
        val extraVaccinatedDoneTouchableArea =
            computeProperty(scrollPercentage, AnimationPropertyKey.ExtraVaccinatedDoneTouchableArea)
        return AnimationProperties(
            avatarImageViewSize = avatarImageViewSize,
            avatarHolderMarginTop = maxOfHolderHeight,
            vaccinatedFrameImageViewSize = vaccinatedFrameImageViewSize,
            vaccinatedDoneImageViewSize = vaccinatedDoneImageViewSize,
            vaccinatedDoneImageViewMargins = vaccinatedDoneImageViewMargins,
            extraVaccinatedDoneTouchableArea = extraVaccinatedDoneTouchableArea
        )
    }
}
