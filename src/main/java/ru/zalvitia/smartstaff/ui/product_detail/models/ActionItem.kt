package ru.zalvitia.smartstaff.ui.product_detail.models

import android.graphics.drawable.Drawable

/**
 * One row of the product's action table: an icon, a title and a value. Simple rows add a trend
 * with its percent; employee-count rows add the maximum count.
 */
sealed class ActionItem {
    abstract val image: Drawable?
    abstract val title: Title
    abstract val value: String

    data class Title(val titleString: String)

    data class Simple(
        override val image: Drawable?,
        override val title: Title,
        override val value: String,
        val trending: Trending,
        val percent: Double,
    ) : ActionItem()

    data class EmployeeCount(
        override val image: Drawable?,
        override val title: Title,
        override val value: String,
        val maxCount: Int,
    ) : ActionItem()
}
