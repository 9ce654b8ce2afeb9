/*
 * Holds one menu entry: an id of any type, a title, an optional icon and theme attributes for icon
 * tint and text colour; serializing it needs a serializable id.
 */
package ru.zalvitia.smartstaff.core.ui.dialogs.menu

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.resources3.ColorResources
import java.io.Serializable

data class MenuItemPresentationModel<T>(
    val id: T,
    @DrawableRes val icon: Int? = null,
    @StringRes val title: Int,
    @AttrRes val iconTint: Int? = ColorResources.iconColorMain,
    @AttrRes val textColor: Int = ColorResources.textColorMain,
): Serializable
