package app.text

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.ShaderBrush
import geometry.BrushSize
import textpaint.TextPaintAlpha

/**
 * A [CharacterStyle] that applies a shader and an alpha to a text span.
 */
class ShaderSpan(
    private val shaderBrush: ShaderBrush,
    private val alpha: Float
) : CharacterStyle(), UpdateAppearance {

    /**
     * Size the shader is created for; while it is null no shader is set on the paint.
     */
    var brushSize: BrushSize? = null

    /**
     * A null paint is ignored.
     */
    override fun updateDrawState(paint: TextPaint?) {
        if (paint == null)
            return
        // While brushSize is null, the paint keeps whatever shader it already has.
        brushSize?.let { size ->
            val shader = shaderBrush.b(size.value)
            paint.shader = shader
        }
        // The alpha is applied on every draw, even when no shader is set.
        TextPaintAlpha.setAlpha(paint, alpha)
    }
}
