/*
 * A MaterialButton that paints one of the ButtonMode looks and can draw a Lottie spinner over
 * itself while loading. Construction reads the styled attributes, then applyMode rebuilds the
 * background, text colour, stroke, ripple and clickability. applyMode always turns loading off
 * first, so setMode and the primaryColor setter also stop the spinner. PRIMARY waits for a layout
 * pass, because its shadow background needs the view's width.
 */
package ru.zalvitia.smartstaff.core.customview.ssbutton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors
import kotlin.math.roundToInt
import res.Attrs
import app.resources3.ColorResources
import app.resources3.Dimens
import app.resources3.Styleables
import ru.zalvitia.smartstaff.core.customview.shadows.CustomShadowParams
import ru.zalvitia.smartstaff.core.customview.shadows.GradientParams
import ru.zalvitia.smartstaff.core.customview.shadows.Shadow
import ru.zalvitia.smartstaff.core.customview.shadows.ShadowDrawable
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx

class SSButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attrs.ssButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    companion object {
        private val DEFAULT_CORNER_RADIUS = dpToPx(12)

        private val BUTTON_HEIGHT = dpToPx(56f)

        private val PROGRESS_SIZE = dpToPx(32f)
    }

    /**
     * Starts false, so the first PRIMARY look gets its shadow only from the layout listener; every
     * other mode sets it true, so a later switch to PRIMARY builds the shadow at once.
     */
    private var useShadow = false

    private var cornerRadius = DEFAULT_CORNER_RADIUS.toFloat()

    /**
     * The spinner's drawn size relative to its intrinsic size; with the defaults this is
     * dpToPx(32f) / dpToPx(56f). It is not tied to the view's real height.
     */
    private var progressScale = PROGRESS_SIZE / BUTTON_HEIGHT

    private var shadowScaleY = 0.75f

    private val secondaryBackgroundColor = resolveColor(ColorResources.ssbuttonSecondaryBackgroundColor)

    /**
     * Reapplying the mode also cancels loading. During init this runs before customRippleColor is
     * read, so that pass uses the grey ripple fallback.
     */
    var primaryColor = resolveColor(ColorResources.ssbuttonBackgroundColor)
        set(value) {
            field = value
            applyMode(mode)
        }

    private val disableStrokeColor = resolveColor(ColorResources.ssbuttonDisableStrokeColor)

    private val onPrimaryTextColor = resolveColor(ColorResources.ssbuttonOnPrimaryTextColor)

    private val disableTextColor = resolveColor(ColorResources.ssbuttonDisableTextColor)

    /**
     * The animator listener invalidates the button on each frame, because the spinner is drawn by
     * onDraw and is not the view's background.
     */
    private val spinner = LottieDrawable().apply {
        enableMergePathsForKitKatAndAbove(true)
        callback = this@SSButton
        setComposition(LottieCompositionFactory.fromAssetSync(context.applicationContext, "spinner_white.json").value)
        repeatCount = LottieDrawable.INFINITE
        addAnimatorUpdateListener { this@SSButton.invalidate() }
    }

    /**
     * Read after the MaterialButton constructor has applied the style. applyMode restores it
     * before every mode, and DISABLE then clears it.
     */
    private val defaultRippleColor = rippleColor

    // Ripple color from the ssRippleColor attribute; used for the ripple backgrounds
    private var customRippleColor: ColorStateList? = null

    var loading = false
        private set

    var mode: ButtonMode = ButtonMode.PRIMARY
        private set

    /**
     * Changes the spinner first, then the flag that onDraw checks, then asks for a redraw.
     */
    fun setLoading(loading: Boolean) {
        setIsLoading(loading)
        this.loading = loading
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loading) spinner.resumeAnimation()
    }

    /**
     * Pausing on detach stops the frame listener from invalidating a view that is off screen.
     */
    override fun onDetachedFromWindow() {
        spinner.pauseAnimation()
        super.onDetachedFromWindow()
    }

    /**
     * While applyMode runs, this.mode still holds the old value; the PRIMARY layout listener reads
     * the field only later, after it has been updated.
     */
    fun setMode(mode: ButtonMode) {
        applyMode(mode)
        this.mode = mode
    }

    init {
        with(context.obtainStyledAttributes(attrs, Styleables.SSButton, defStyleAttr, 0)) {
            // The default 4 selects PRIMARY. first{} throws if the attribute holds a code that no
            // ButtonMode has.
            val state = getInt(Styleables.SSButton_state, 4)
            setMode(ButtonMode.values().first { mode -> mode.code == state })
            iconPadding = getDimension(Styleables.SSButton_iconPadding, 0f).roundToInt()
            setIconSize(getDimension(Styleables.SSButton_iconSize, resources.getDimension(Dimens.margin_large)).roundToInt())
            setText(getString(Styleables.SSButton_android_text) ?: "Button")
            primaryColor = getColor(Styleables.SSButton_primaryColor, primaryColor)
            // Falls back to the theme's colorControlHighlight, or white if the theme has none.
            customRippleColor = getColorStateList(Styleables.SSButton_ssRippleColor) ?: ColorStateList.valueOf(
                MaterialColors.getColor(context, android.R.attr.colorControlHighlight, Color.WHITE))
            cornerRadius = getDimension(Styleables.SSButton_ssCornerRadius, cornerRadius.toFloat())
            // The attribute is a pixel dimension, divided by the nominal height: a 28dp size gives
            // dpToPx(28f) / dpToPx(56f).
            progressScale = getDimension(Styleables.SSButton_progressSize, PROGRESS_SIZE.toFloat()) / BUTTON_HEIGHT
            shadowScaleY = getFloat(Styleables.SSButton_scaleShadowY, 0.75f)
            recycle()
        }

        with(this) {
            gravity = Gravity.CENTER
            includeFontPadding = false
            clipToOutline = false
            elevation = 0f
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
            iconTint = textColors
            // Takes primaryColor as it stands after the attributes have been read.
            strokeColor = ColorStateList.valueOf(primaryColor)
            insetTop = 0
            insetBottom = 0
        }
        isAllCaps = false
        // A final pass, now that customRippleColor and cornerRadius hold their attribute values,
        // so the ripple backgrounds use them.
        applyMode(mode)
    }


    /**
     * A textScaleX of 0 squeezes the label to zero width but keeps the button's size. The callback
     * tints every layer (KeyPath "**") with the text colour at the moment Lottie asks for it, so
     * the spinner follows the current mode's text colour.
     */
    private fun setIsLoading(isLoading: Boolean) {
        if (isLoading) {
            textScaleX = 0f
            spinner.addValueCallback(
                KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                SimpleLottieValueCallback<ColorFilter> {
                    PorterDuffColorFilter(currentTextColor, PorterDuff.Mode.SRC_ATOP)
                }
            )
            spinner.setVisible(true, true)
            spinner.start()
        } else {
            textScaleX = 1f
            spinner.setVisible(false, false)
            spinner.stop()
        }
    }

    private fun applyShadowLayers() {
        // The share of the width not taken by the two rounded ends. For example, width 300 and
        // radius 12 give (300 − 24) / 300 = 0.92. It depends on a real width, which is why PRIMARY
        // waits for layout.
        val normalBound = (this.width - cornerRadius * 2) / this.width.toFloat()
        val shadowLayer1 = listOf(Shadow(
            dX = 0f,
            dY = dpToPx(6f),
            radius = dpToPx(16f),
            scaleShadowX = normalBound,
            scaleShadowY = shadowScaleY,
            color = primaryColor,
            colorAlpha = 0.6f,
            linearGradientParams = GradientParams.GradientParamsFactory.createDefault(),
        ))

        val backgroundLayer = CustomShadowParams(
            name = "Shadow 1",
            layers = shadowLayer1
        )

        // Drawn bottom to top: the shadow, the filled primary shape, then a ripple with no stroke.
        background = LayerDrawable(listOf(
            ShadowDrawable(cornerRadius, backgroundLayer),
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = this@SSButton.cornerRadius
                setColor(primaryColor)
                setStroke(0, Color.TRANSPARENT)
            },
            createRippleDrawable(0),
        ).toTypedArray())
    }

    private fun resolveColor(color: Int): Int {
        return ResourcesCompat.getColor(resources, color, context.theme)
    }

    /**
     * RippleDrawable takes (colour, content, mask). Here rippleMask is the content: a transparent
     * fill with a stroke of strokeWidth in primaryColor. rippleContent is the white mask that
     * clips the ripple to the rounded shape.
     */
    private fun createRippleDrawable(strokeWidth: Int): RippleDrawable {
        val rippleMask = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.TRANSPARENT)
            this.cornerRadius = this@SSButton.cornerRadius
            setStroke(strokeWidth, primaryColor)
        }

        val rippleContent = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.WHITE)
            this.cornerRadius = this@SSButton.cornerRadius
        }

        return RippleDrawable(
            customRippleColor ?: ColorStateList.valueOf(resolveColor(ColorResources.colorGreyRipple)),
            rippleMask,
            rippleContent
        )
    }

    /**
     * Resets the shared state first, so each branch starts from the same base. The null
     * backgroundTintList keeps MaterialButton from tinting the custom backgrounds.
     */
    private fun applyMode(
        mode: ButtonMode,
    ) {
        setLoading(false)
        isClickable = true
        iconTint = textColors
        backgroundTintList = null
        setRippleColor(defaultRippleColor)
        when (mode) {
            ButtonMode.PRIMARY -> {
                setTextColor(onPrimaryTextColor)
                strokeWidth = dpToPx(0)
                if (useShadow) applyShadowLayers()
                // Each PRIMARY pass adds its own listener. It fires on the next layout and then
                // removes itself.
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // It checks the field, not the argument, so a mode change made before
                        // layout skips the shadow.
                        if (this@SSButton.mode == ButtonMode.PRIMARY) {
                            useShadow = true
                            applyShadowLayers()
                        }
                        removeOnLayoutChangeListener(this)
                    }
                })
            }

            // A filled shape with a 1dp grey stroke, no ripple, and no clicks.
            ButtonMode.DISABLE -> {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = this@SSButton.cornerRadius
                    setColor(secondaryBackgroundColor)
                    setStroke(dpToPx(1), disableStrokeColor)
                }
                setTextColor(disableTextColor)
                isClickable = false
                setRippleColor(null)
                useShadow = true
            }

            // The outline comes from the ripple content's 1dp stroke; there is no fill.
            ButtonMode.STROKE -> {
                background = createRippleDrawable(dpToPx(1))
                setTextColor(primaryColor)
                strokeWidth = dpToPx(1)
                useShadow = true
            }
            ButtonMode.SECONDARY -> {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = this@SSButton.cornerRadius
                    setColor(secondaryBackgroundColor)
                    setStroke(0, Color.TRANSPARENT)
                }
                setTextColor(primaryColor)
                useShadow = true
            }

            ButtonMode.TEXT -> {
                background = createRippleDrawable(0)
                setTextColor(primaryColor)
                useShadow = true
            }
        }
        iconTint = textColors
    }
    override fun setOnClickListener(l: OnClickListener?) {
        // Clicks are dropped while loading. The platform setter makes the view clickable, which
        // DISABLE takes back.
        super.setOnClickListener(View.OnClickListener { view -> if (!loading) l?.onClick(view) })
        if (mode == ButtonMode.DISABLE) isClickable = false
    }

    /**
     * The spinner is drawn after the text, and translate/scale are undone by restore. For example,
     * width 300, height 168, intrinsic size 100 and scale 0.5714 draw it at 57.14 px, with dx =
     * (300 − 57.14) / 2 ≈ 121.4.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        if (loading) {
            val dx = (width - spinner.intrinsicWidth * progressScale) / 2
            val dy = (height - spinner.intrinsicHeight * progressScale) / 2
            canvas.translate(dx, dy)
            canvas.scale(progressScale, progressScale)
            spinner.draw(canvas)
        }
        canvas.restore()
    }
}
