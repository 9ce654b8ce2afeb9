/*
 * Formats a non-negative byte count as B, KB, MB or GB in steps of 1024, with divideToString
 * flooring the quotient for every unit above bytes.
 */
package ru.zalvitia.smartstaff.core.utils

import java.math.BigDecimal
import java.math.RoundingMode

object FileSizeFormatter {
    fun formatSize(size: Long, onlyInteger: Boolean): String {
        if (size < 0) {
            throw IllegalArgumentException("Отрицательный размер [$size]")
        }
        // Sizes from 1073741824 upward all land in GB, since there is no larger unit.
        return when (size) {
            in 0..1023 -> {
                "$size B"
            }
            in 1024..1048575 -> {
                "${divideToString(size, 1024, onlyInteger)} KB"
            }
            in 1048576..1073741823 -> {
                "${divideToString(size, 1048576, onlyInteger)} MB"
            }
            else -> {
                "${divideToString(size, 1073741824, onlyInteger)} GB"
            }
        }
    }

    private fun divideToString(size: Long, divisor: Long, onlyInteger: Boolean): String {
        // Floors to one decimal place: 2047 / 1024 gives 1.9, and 1024 gives 1.0.
        var result = BigDecimal.valueOf(size)
            .divide(BigDecimal.valueOf(divisor), 1, RoundingMode.FLOOR)
        if (onlyInteger) {
            // Flooring again drops the decimal, so 1536 bytes becomes 1 KB instead of 1.5 KB.
            result = result.setScale(0, RoundingMode.FLOOR)
        }
        return result.toString()
    }
}
