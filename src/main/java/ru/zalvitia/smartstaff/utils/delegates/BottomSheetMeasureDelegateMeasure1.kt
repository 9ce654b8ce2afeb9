/*
 * A file-private lambda that takes an Int and discards it, returning Unit.
 */
package ru.zalvitia.smartstaff.utils.delegates

private val Measure: (Int) -> Unit = { value ->
    value
}
