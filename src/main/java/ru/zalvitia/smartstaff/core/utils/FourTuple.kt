/*
 * Immutable four-value holder with value equality. equals compares the components pairwise,
 * hashCode mixes them with a factor of 31 per step, and toString prints them in parentheses.
 */
package ru.zalvitia.smartstaff.core.utils

import java.io.Serializable

class FourTuple<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FourTuple<*, *, *, *>) return false

        if (first != other.first) return false
        if (second != other.second) return false
        if (third != other.third) return false
        if (fourth != other.fourth) return false

        return true
    }

    override fun hashCode(): Int {
        // Null components hash as 0, so FourTuple(1, 2, 3, 4) gives ((1*31+2)*31+3)*31+4 = 31810.
        var result = first?.hashCode() ?: 0
        result = 31 * result + (second?.hashCode() ?: 0)
        result = 31 * result + (third?.hashCode() ?: 0)
        result = 31 * result + (fourth?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "($first, $second, $third, $fourth)"
}
