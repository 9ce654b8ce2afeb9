/*
 * Year entry for the month-selection list, holding only the year number.
 */
package ru.zalvitia.smartstaff.ui.product_detail.models.select_month

class YearItem(val year: Int) : SelectMonthItem
