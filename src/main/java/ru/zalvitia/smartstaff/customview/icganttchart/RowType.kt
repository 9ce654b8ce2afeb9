/*
 * Lists the date granularities a header row can show.
 */
package ru.zalvitia.smartstaff.customview.icganttchart

enum class RowType {
    DAY_OF_MONTH, MONTH, YEAR;
}
