/*
 * Predicate that is true for non-empty strings; its argument must be a String.
 */
package ru.zalvitia.smartstaff.utils

private object NonEmptyStringPredicate : (Any?) -> Boolean {

    override fun invoke(any: Any?): Boolean =
            (any as String).isNotEmpty()
}
