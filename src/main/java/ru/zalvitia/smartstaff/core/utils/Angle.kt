/*
 * Seven constants: four sides, ALL, TOP_TTL_50 and NONE.
 */
package ru.zalvitia.smartstaff.core.utils

enum class Angle {
    TOP, LEFT, BOTTOM, RIGHT, ALL, TOP_TTL_50, NONE
}
