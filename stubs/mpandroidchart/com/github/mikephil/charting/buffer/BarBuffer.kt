// Stand-in for MPAndroidChart's BarBuffer (com.github.PhilJay:MPAndroidChart): the left/top/right/bottom values of every bar of a data set.
package com.github.mikephil.charting.buffer

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class BarBuffer(size: Int) {
    @JvmField var buffer = FloatArray(size)
    @JvmField var phaseX = 1f
    @JvmField var phaseY = 1f
    @JvmField var barWidth = 1f
    @JvmField var inverted = false

    /** Four values a bar, centred on the entry's x, from 0 to its y (scaled by phaseY); phaseX limits the bars fed. */
    fun feed(data: IBarDataSet) {
        val count = Math.ceil((data.entryCount * phaseX).toDouble()).toInt()
        if (buffer.size != count * 4) buffer = FloatArray(count * 4)
        val half = barWidth / 2f
        for (i in 0 until count) {
            val e = data.getEntryForIndex(i) ?: continue
            val y = e.y * phaseY
            val top = if (y >= 0) y else 0f
            val bottom = if (y <= 0) y else 0f
            buffer[i * 4] = e.x - half
            buffer[i * 4 + 1] = if (inverted) bottom else top
            buffer[i * 4 + 2] = e.x + half
            buffer[i * 4 + 3] = if (inverted) top else bottom
        }
    }
}
