/*
 * Empty marker interface that DividerItem, MonthItem and YearItem implement, giving them a common
 * list element type.
 */
package ru.zalvitia.smartstaff.ui.product_detail.models.select_month

interface SelectMonthItem
