// Stand-in for MPAndroidChart's ChartAnimator (com.github.PhilJay:MPAndroidChart): the animation phases the renderers scale by.
package com.github.mikephil.charting.animation

class ChartAnimator {
    var phaseX = 1f
    var phaseY = 1f
}
