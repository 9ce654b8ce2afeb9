/*
 * Maps an integer trend direction to a constant carrying an optional drawable icon.
 */
package ru.zalvitia.smartstaff.ui.product_detail.models

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.logError

enum class Trending(val intValue: Int, val icon: Int?) {
    TRENDING_UP(1, R.drawable.ic_trending_up),
    TRENDING_DOWN(-1, R.drawable.ic_trending_down),
    TRENDING_NOT(0, null);

    companion object {
        /**
         * Unknown values such as 5 fall back to TRENDING_NOT after logging an error with that
         * value; -1 gives TRENDING_DOWN.
         */
        fun get(intValue: Int): Trending {
            var trending = values().find { it.intValue == intValue }
            if (trending == null) {
                trending = TRENDING_NOT
                logError(intValue, IllegalArgumentException("Wrong trending integer value provided"))
            }
            return trending
        }
    }
}
