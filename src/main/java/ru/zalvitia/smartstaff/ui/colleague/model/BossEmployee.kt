/*
 * Describes one employee for display, with an optional image URL and an optional drawable avatar.
 */
package ru.zalvitia.smartstaff.ui.colleague.model

import androidx.annotation.DrawableRes

data class BossEmployee(
    val id: String,
    val fullName: String,
    val description: String,
    val imageUrl: String? = null,
    @DrawableRes
    val defaultAvatarResId: Int? = null,
)
