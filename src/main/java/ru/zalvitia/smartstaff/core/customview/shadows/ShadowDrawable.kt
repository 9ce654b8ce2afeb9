/*
 * Draws every layer of a CustomShadowParams as a rectangular shadow with rounded corners. For each
 * layer it loads the shared ShadowPainter with the spread and the layer. It then builds a radial
 * shader for the corners and a linear shader for the edges. Finally it draws edge strips, fill
 * rectangles and four corner wedges under that layer's own offset and scale, saved and restored
 * per layer.
 */
package ru.zalvitia.smartstaff.core.customview.shadows

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

class ShadowDrawable(
    val spread: Float,
    private val shadowParams: CustomShadowParams,
) : Drawable() {
    private val renderer = ShadowPainter()

    override fun draw(canvas: Canvas) {
        val width = bounds.width().toFloat()
        val height = bounds.height().toFloat()
        // Layers paint in list order, so later layers cover earlier ones.
        shadowParams.layers.forEach { shadow ->
            val outline = RectF(0f, 0f, width, height)
            // Spread and shadow must be set before computeGradient, which reads both; the painter
            // is shared, so each layer overwrites the previous layer's state.
            renderer.spread = spread
            renderer.shadow = shadow
            val colorWithAlpha = renderer.shadow.colorWithAlpha

            renderer.fillPaint.color = colorWithAlpha
            // Remaps the stops onto the corner radius, so with spread 4 and radius 20, stops 0,
            // 0.5 and 1 become -0.25, 0.375 and 1.
            renderer.gradientParams = renderer.computeGradient()

            val outerRadius = renderer.outerRadius()
            val colors = renderer.gradientParams.computeColors(renderer.shadow.colorWithAlpha)
            val positions = renderer.gradientParams.positions
            val tileMode = Shader.TileMode.CLAMP


            // Centred at the origin because drawCorner translates the canvas to each corner
            // centre, so the shader lands on that centre.
            val shadowRadial = RadialGradient(
                0f,
                0f,
                outerRadius,
                colors,
                positions,
                tileMode
            )


            // Runs from half the radius inside the edge to the full radius outside it along local
            // x; drawEdge rotates the strip so this falloff points away from the box.
            val gradient = LinearGradient(
                renderer.halfRadius(),
                0f,
                -renderer.shadow.radius,
                0f,
                renderer.shadow.linearGradientParams.computeColors(renderer.shadow.colorWithAlpha),
                renderer.shadow.linearGradientParams.positions,
                Shader.TileMode.CLAMP
            )



            renderer.cornerPaint.shader = shadowRadial
            renderer.edgePaint.shader = gradient



            val save = canvas.save()
            val matrix = Matrix()
            // The offset is applied first and the scale second, about the canvas centre, so the
            // offset is scaled too: dX 10 at scaleShadowX 1.2 moves the shadow 12.
            matrix.setTranslate(renderer.shadow.dX, renderer.shadow.dY)
            val px = canvas.width / 2f
            val py = canvas.height / 2f
            matrix.postScale(renderer.shadow.scaleShadowX, renderer.shadow.scaleShadowY, px, py)


            canvas.concat(matrix)

            val path = Path()
            val innerRect = RectF(outline)
            // The outline shrunk by spread on every side; its corners are the centres of the
            // corner wedges.
            innerRect.inset(spread, spread)

            val shadowRect = RectF()
            shadowRect.set(
                -renderer.shadow.radius,
                0f,
                renderer.halfRadius(),
                innerRect.height(),
            )


            // Quadrant 0 leaves the strip unrotated on the left side, running down from the inner
            // top; quadrant 2 turns it 180 degrees on the right side, running up from the inner
            // bottom.
            ShadowPainter.drawEdge(
                canvas,
                renderer.edgePaint,
                shadowRect,
                outline.left,
                innerRect.top,
                0
            )
            ShadowPainter.drawEdge(
                canvas,
                renderer.edgePaint,
                shadowRect,
                outline.right,
                innerRect.bottom,
                2
            )

            canvas.drawRect(
                renderer.halfRadius(),
                spread,
                outline.right - renderer.halfRadius(),
                innerRect.bottom,
                renderer.fillPaint,
            )

            shadowRect.set(
                -renderer.shadow.radius,
                0f,
                renderer.halfRadius(),
                innerRect.width(),
            )

            // Quadrant 1 rotates 90 degrees so the strip runs left from the inner right along the
            // top; quadrant 3 rotates 270 degrees so it runs right from spread along the bottom.
            ShadowPainter.drawEdge(
                canvas,
                renderer.edgePaint,
                shadowRect,
                innerRect.right,
                outline.top,
                1,
            )

            ShadowPainter.drawEdge(
                canvas,
                renderer.edgePaint,
                shadowRect,
                spread,
                outline.bottom,
                3,
            )

            canvas.drawRect(
                spread,
                renderer.halfRadius(),
                outline.right - spread,
                spread + renderer.halfRadius() - renderer.halfRadius(),
                renderer.fillPaint,
            )

            canvas.drawRect(
                spread,
                spread + innerRect.height(),
                outline.right - spread,
                outline.bottom - renderer.halfRadius(),
                renderer.fillPaint,
            )

            // Quadrant 0 covers bottom-right, 1 bottom-left, 2 top-left and 3 top-right, matching
            // the inner-rect corner passed in.
            ShadowPainter.drawCorner(
                canvas,
                renderer.cornerPaint,
                path,
                innerRect.right,
                innerRect.bottom,
                renderer.outerRadius(),
                0,
            )

            ShadowPainter.drawCorner(
                canvas,
                renderer.cornerPaint,
                path,
                innerRect.left,
                innerRect.bottom,
                renderer.outerRadius(),
                1,
            )

            ShadowPainter.drawCorner(
                canvas,
                renderer.cornerPaint,
                path,
                innerRect.left,
                innerRect.top,
                renderer.outerRadius(),
                2,
            )

            ShadowPainter.drawCorner(
                canvas,
                renderer.cornerPaint,
                path,
                innerRect.right,
                innerRect.top,
                renderer.outerRadius(),
                3,
            )
            // Undoes this layer's translate and scale before the next layer is drawn.
            canvas.restoreToCount(save)
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }


    override fun getConstantState(): ConstantState {
        return ShadowDrawableState(this)
    }

    /**
     * Holds the drawable itself; a drawable of any other type falls back to its mutated instance.
     */
    class ShadowDrawableState(private val drawable: Drawable) : ConstantState() {
        override fun newDrawable(): Drawable {
            // Builds a new drawable from the held instance's spread and params, so each drawable
            // from this state keeps its own bounds and callback.
            val source = drawable as? ShadowDrawable ?: return drawable.mutate()
            return ShadowDrawable(source.spread, source.shadowParams)
        }

        override fun getChangingConfigurations(): Int {
            return 0
        }
    }
}
