/*
 * Lists the four quarters, each with a string resource title and its own set of three month
 * abbreviations.
 */
package ru.zalvitia.smartstaff.ui.product_detail.models

import ru.zalvitia.smartstaff.R

enum class QuarterNumber(val titleResId: Int) {
    ONE(R.string.product_detail_quarter_1) {
        override val months = setOf("Янв", "Февр", "Март")
    },
    TWO(R.string.product_detail_quarter_2) {
        override val months = setOf("Апр", "Май", "Июнь")
    },
    THREE(R.string.product_detail_quarter_3) {
        override val months = setOf("Июль", "Авг", "Сент")
    },
    FOUR(R.string.product_detail_quarter_4) {
        override val months = setOf("Окт", "Нояб", "Дек")
    };

    /**
     * Abstract, so each constant must supply its own month labels.
     */
    abstract val months: Set<String>
}
