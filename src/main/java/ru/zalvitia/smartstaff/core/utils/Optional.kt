/*
 * Wraps a possibly-null value in a non-null holder; the no-argument constructor makes an empty
 * one.
 */
package ru.zalvitia.smartstaff.core.utils

data class Optional<T>(
    val value: T?,
) {

    constructor() : this(null)
}
