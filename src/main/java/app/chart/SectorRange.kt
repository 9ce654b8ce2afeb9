/*
 * Pair of start and end angles that bound one chart sector.
 */
package app.chart

data class SectorRange(
    val startAngle: Float,
    val endAngle: Float
)
