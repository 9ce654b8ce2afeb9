// Stand-in for MPAndroidChart's entries (com.github.PhilJay:MPAndroidChart): one value at a position on the x axis.
package com.github.mikephil.charting.data

open class Entry(@JvmField var x: Float, @JvmField var y: Float)

class BarEntry(x: Float, y: Float) : Entry(x, y)

/** Start and end colour of a bar's vertical gradient. */
class GradientColor(@JvmField val startColor: Int, @JvmField val endColor: Int)
