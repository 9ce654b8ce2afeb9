/*
 * Implemented by view holders so the progress decoration can draw their icons.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress

import android.graphics.drawable.Drawable

interface ProgressDataProvider {
    val icon: Drawable
    val iconTint: Int?
    val linePosition: Int
}
