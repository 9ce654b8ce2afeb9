/*
 * Pairs a screen key with an add or replace type and compares by both fields.
 */
package com.github.terrakok.cicerone.androidx

internal class TransactionInfo(
    val screenKey: String,
    val type: Type
) {
    enum class Type(val symbol: Char) {
        ADD('+'), REPLACE('-')
    }

    /**
     * Example: key "home" with ADD prints "home+".
     */
    override fun toString(): String = "$screenKey${type.symbol}"

    override fun equals(other: Any?): Boolean =
        this === other || other is TransactionInfo && screenKey == other.screenKey && type == other.type

    override fun hashCode(): Int = screenKey.hashCode() * 31 + type.hashCode()
}
