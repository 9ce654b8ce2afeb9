package ru.zalvitia.smartstaff.customview.pinlockview

import android.graphics.drawable.Drawable

/**
 * Look of the keypad keys, read from the PinLockView attributes and handed to every view holder.
 */
internal class CustomizationOptions(
    var textColor: Int,
    var textSize: Int,
    var buttonSize: Int,
    var horizontalSpacing: Int,
    var verticalSpacing: Int,
    var buttonBackgroundDrawable: Drawable?,
    var pressedBackground: Drawable?,
    var deleteButtonDrawable: Drawable?,
    var deleteButtonPressedColor: Int,
    var fingerprintButtonDrawable: Drawable?,
    var showDeleteButton: Boolean,
    var showFingerprintButton: Boolean,
) {
    /** Background restored when a pressed key is released. */
    val defaultBackground: Drawable?
        get() = buttonBackgroundDrawable
}
