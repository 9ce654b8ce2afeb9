/*
 * Mutable box for one float value, which starts at zero.
 */
package app.chart

class FloatHolder(
    var value: Float = 0F
)
