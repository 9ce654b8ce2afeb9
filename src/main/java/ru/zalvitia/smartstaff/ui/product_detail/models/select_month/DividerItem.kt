/*
 * Stateless singleton SelectMonthItem; one shared instance serves every occurrence and carries no
 * data.
 */
package ru.zalvitia.smartstaff.ui.product_detail.models.select_month

object DividerItem : SelectMonthItem
