/*
 * Holds no values. Any two SixTuple instances compare equal, every hashCode is 0 because 0 is
 * repeatedly multiplied by 31, and toString always prints six nulls.
 */
package ru.zalvitia.smartstaff.core.utils

import java.io.Serializable

class SixTuple<out A, out B, out C, out D, out E, out F> : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SixTuple<*, *, *, *, *, *>) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        result = 31 * result
        result = 31 * result
        result = 31 * result
        result = 31 * result
        result = 31 * result
        return result
    }

    override fun toString(): String = "(null, null, null, null, null, null)"
}
