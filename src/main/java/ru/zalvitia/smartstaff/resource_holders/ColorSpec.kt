/*
 * Describes a color either as an Android color resource id or as a fixed zero value; resolveColor
 * turns it into a color int.
 */
package ru.zalvitia.smartstaff.resource_holders

import androidx.annotation.ColorRes

sealed interface ColorSpec {

    data class ResourceColor(@ColorRes val resId: Int) : ColorSpec {
        override fun toString(): String = "Resource(resId=$resId)"
    }

    /**
     * Holds no state, so every ZeroColor equals every other and all share one hash code.
     */
    class ZeroColor : ColorSpec {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ZeroColor) return false
            return true
        }

        override fun hashCode(): Int = 0.hashCode()

        override fun toString(): String = "Color(color=0)"
    }

}
