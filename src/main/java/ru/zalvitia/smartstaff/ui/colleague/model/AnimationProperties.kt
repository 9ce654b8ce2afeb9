/*
 * Holds one set of integer sizes and margins for an animation state and lets callers read any of
 * them through an AnimationPropertyKey instead of by field name.
 */
package ru.zalvitia.smartstaff.ui.colleague.model

data class AnimationProperties(
    val avatarImageViewSize: Int,
    val avatarHolderMarginTop: Int,
    val vaccinatedFrameImageViewSize: Int,
    val vaccinatedDoneImageViewSize: Int,
    val vaccinatedDoneImageViewMargins: Int,
    val extraVaccinatedDoneTouchableArea: Int,
) {

    /**
     * Built on first access and then reused; each of the six keys maps to one field, so the throw
     * below is reached only if a key is added without an entry here.
     */
    private val propertiesMap by lazy {
        mapOf(
            AnimationPropertyKey.AvatarImageViewSize to avatarImageViewSize,
            AnimationPropertyKey.AvatarImageViewMarginTop to avatarHolderMarginTop,
            AnimationPropertyKey.VaccinatedFrameImageViewSize to vaccinatedFrameImageViewSize,
            AnimationPropertyKey.VaccinatedDoneImageViewSize to vaccinatedDoneImageViewSize,
            AnimationPropertyKey.VaccinatedDoneImageViewMargins to vaccinatedDoneImageViewMargins,
            AnimationPropertyKey.ExtraVaccinatedDoneTouchableArea to extraVaccinatedDoneTouchableArea,
        )
    }

    /**
     * Note that AvatarImageViewMarginTop resolves to the avatarHolderMarginTop field.
     */
    fun getPropertyValue(key: AnimationPropertyKey) =
        propertiesMap[key]
            ?: throw IllegalStateException("No such key '${key}' in AnimationPropertues map")
}
