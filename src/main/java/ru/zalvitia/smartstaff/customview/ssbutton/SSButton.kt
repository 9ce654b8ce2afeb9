/*
 * SSButton is a MaterialButton whose look comes from a ButtonMode and a primary color. The setters
 * for mode and color both lead to applyMode, which resets loading, clickability and ripple before
 * it restyles the background and text. A Lottie spinner and a MaterialShapeDrawable shadow are not
 * attached to the view as drawables, so onDraw paints them itself: the shadow only in PRIMARY mode
 * and the spinner only while loading. When loading starts, the text and clickability are saved
 * into a ButtonState and then blanked, and they are put back when loading ends. Every change of
 * text or text size runs fitTextSize, which shrinks the font to fit the padded width and waits for
 * a layout listener until the view is measured.
 */
package ru.zalvitia.smartstaff.customview.ssbutton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.firebase.messaging.MessagingAnalytics

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.utils.extensions.isMeasured

open class SSButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : MaterialButton(context, attrs, defStyleAttr) {

    /**
     * applyMode runs with the new value before the field is written, so while it runs, mode still
     * returns the previous mode.
     */
    var mode: ButtonMode = ButtonMode.PRIMARY
        set(value) {
            applyMode(value)
            field = value
        }

    /**
     * Setting this also sets the shadow color and restyles the current mode, so the new color
     * shows at once.
     */
    var primaryColor: Int = provideColor(R.color.colorPrimary)
        set(value) {
            field = value
            buttonShadowColor = value
            applyMode(mode)
        }

    /**
     * Taken from MaterialButton once, at construction; applyMode puts it back after DISABLE has
     * cleared the ripple.
     */
    val defaultRippleColor: ColorStateList? = rippleColor

    private val secondaryBackgroundColor = provideColor(R.color.ssbuttonSecondaryBackgroundColor)
    private val onPrimaryTextColor = provideColor(R.color.ssbuttonOnPrimaryTextColor)
    private val disableTextColor = provideColor(R.color.ssbuttonDisableTextColor)

    /**
     * Follows primaryColor through that property's setter, and reaches the shadow drawable only
     * once the drawable exists.
     */
    var buttonShadowColor: Int = 0
        set(value) {
            backgroundDrawable?.setShadowColor(value)
            field = value
        }

    /**
     * onDraw paints this drawable rather than the view owning it, so it needs the callback and
     * update listener set in init to get redrawn.
     */
    private val loadingDrawable: LottieDrawable
    /**
     * Holds the text and clickability saved when loading starts; null when nothing is saved.
     */
    private var loadingState: ButtonState? = null

    /**
     * onDraw and onAttachedToWindow read this; setLoading writes it after the text swap.
     */
    private var isLoading = false

    /**
     * Null until init assigns it, which is why the setters use safe calls on it.
     */
    private var backgroundDrawable: MaterialShapeDrawable? = null

    /**
     * Both drawables are built before setupAttributes, because the mode and primaryColor setters
     * reach applyMode, setLoading and the shadow drawable.
     */
    init {
        loadingDrawable = LottieDrawable().apply {
            enableMergePathsForKitKatAndAbove(true)
            callback = this@SSButton
            val applicationContext = context.applicationContext
            setComposition(
                LottieCompositionFactory.fromAssetSync(
                    applicationContext,
                    "spinner_white.json",
                    "asset_spinner_white.json"
                ).value
            )
            // The spinner loops until setIsLoading stops it.
            repeatCount = LottieDrawable.INFINITE
            addAnimatorUpdateListener { this@SSButton.invalidate() }
        }

        // The transparent fill means only the shadow shows. The red shadow is replaced, because
        // setupAttributes always assigns primaryColor and that setter passes the color on as the
        // shadow color.
        backgroundDrawable = MaterialShapeDrawable().apply {
            fillColor = ColorStateList.valueOf(Color.TRANSPARENT)
            setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS)
            setShadowColor(Color.RED)
        }

        setupAttributes(attrs)
        // This goes through the override, so the shadow drawable gets the same corner size.
        cornerRadius = SSButton.cornerRadius

        gravity = Gravity.CENTER

        fitTextSize(SSButton.textSize)
        clipToOutline = false
        elevation = resources.getDimension(R.dimen.ssbutton_elevaion)

        iconGravity = ICON_GRAVITY_TEXT_START
        iconSize = MessagingAnalytics.g1(22)
        iconPadding = MessagingAnalytics.g1(8)
        iconTint = textColors

        strokeColor = ColorStateList.valueOf(primaryColor)

        if (!isInEditMode) {
            typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
        }

        insetTop = 0
        insetBottom = 0
        isAllCaps = false
        // Restyles with the final mode and color once all the defaults above are in place.
        applyMode(mode)
    }

    override fun setCornerRadius(cornerRadius: Int) {
        super.setCornerRadius(cornerRadius)
        backgroundDrawable?.setCornerSize(cornerRadius.toFloat())
    }

    /**
     * The view itself keeps no elevation. The shadow exists only in backgroundDrawable, and onDraw
     * paints it only in PRIMARY mode.
     */
    override fun setElevation(elevation: Float) {
        super.setElevation(0f)
        backgroundDrawable?.setElevation(elevation)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the spinner that was paused on detach, if loading is still on.
        if (isLoading) loadingDrawable.resumeAnimation()
    }

    override fun onDetachedFromWindow() {
        loadingDrawable.pauseAnimation()
        super.onDetachedFromWindow()
    }

    /**
     * setIsLoading runs before isLoading changes; invalidate then lets onDraw show or hide the
     * spinner.
     */
    fun setLoading(value: Boolean) {
        setIsLoading(value)
        isLoading = value
        invalidate()
    }

    private fun setIsLoading(isLoading: Boolean) {
        // Saved state is restored first. So calling with true twice saves the real text again
        // rather than the empty one, and calling with false restores it.
        loadingState?.let {
            text = it.text
            isClickable = it.state
            loadingState = null
        }

        if (isLoading) {
            loadingState = ButtonState(
                text.toString(),
                isClickable,
            )
            isClickable = false
            text = ""

            // Tints every layer of the spinner with the default color of the icon tint, which
            // applyMode keeps equal to the text color.
            loadingDrawable.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                SimpleColorFilter(iconTint.defaultColor)
            }
            loadingDrawable.setVisible(true, true)
            loadingDrawable.start()
        } else {
            loadingDrawable.setVisible(false, false)
            loadingDrawable.stop()
        }
    }

    /**
     * Mode is read first, so the primaryColor assignment after it restyles that mode. The call to
     * first throws if the stored int matches no ButtonMode.
     */
    private fun setupAttributes(attrs: AttributeSet?) {
        val styledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.SSButton)
        try {
            // Attribute indices: 0 - text, 1 - primary color, 2 - mode
            mode = styledAttributes.getInt(
                2,
                ButtonMode.PRIMARY.numberValue
            ).let { id -> ButtonMode.values().first { it.numberValue == id } }
            text = styledAttributes.getString(0) ?: "Button"
            primaryColor = styledAttributes.getColor(1, primaryColor)
        } finally {
            styledAttributes.recycle()
        }
    }

    private fun provideColor(colorResId: Int) =
        ResourcesCompat.getColor(
            resources,
            colorResId,
            context.theme
        )

    /**
     * The stroke layer is the visible content. The white rounded rectangle is only the ripple
     * mask, which keeps the ripple inside the rounded corners. TEXT passes 0, so no border is
     * drawn.
     */
    private fun createBackground(strokeWidth: Int): RippleDrawable {
        val strokeDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.TRANSPARENT)
            cornerRadius = SSButton.cornerRadius.toFloat()
            setStroke(strokeWidth, primaryColor)
        }
        val rippleDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.WHITE)
            cornerRadius = SSButton.cornerRadius.toFloat()
        }
        return RippleDrawable(
            ColorStateList.valueOf(provideColor(R.color.colorGreyRipple)),
            strokeDrawable,
            rippleDrawable
        )
    }

    /**
     * Every mode starts from the same reset: loading ends and the saved text comes back, the view
     * becomes clickable, tints are cleared and the default ripple returns. Leaving DISABLE
     * therefore leaves nothing behind.
     */
    private fun applyMode(buttonMode: ButtonMode) {
        setLoading(false)
        isClickable = true
        iconTint = textColors
        backgroundTintList = null
        this.backgroundTintList = null
        rippleColor = defaultRippleColor
        when (buttonMode) {
            ButtonMode.STROKE -> {
                background = createBackground(MessagingAnalytics.g1(1))
                setTextColor(primaryColor)
                strokeWidth = MessagingAnalytics.g1(1)
            }
            ButtonMode.SECONDARY -> {
                setBackgroundColor(secondaryBackgroundColor)
                setTextColor(primaryColor)
            }
            ButtonMode.PRIMARY -> {
                setBackgroundColor(primaryColor)
                setTextColor(onPrimaryTextColor)
            }
            ButtonMode.TEXT -> {
                background = createBackground(0)
                setTextColor(primaryColor)
            }
            ButtonMode.DISABLE -> {
                setBackgroundColor(secondaryBackgroundColor)
                setTextColor(disableTextColor)
                isClickable = false
                rippleColor = null
            }
        }
        // Read again after setTextColor so the icon follows the new text color of the mode.
        iconTint = textColors
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // The platform setter makes the view clickable, which DISABLE takes back.
        if (mode == ButtonMode.DISABLE) isClickable = false
    }

    /**
     * Each refit starts from the current text size, so a size shrunk for a long label stays when a
     * shorter label is set.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        fitTextSize(getTextSize())
    }

    override fun setTextSize(size: Float) {
        super.setTextSize(size)
        fitTextSize(getTextSize())
    }

    /**
     * Uses the two-argument setTextSize, which is not overridden here, so this method is not
     * entered again.
     */
    private fun fitTextSize(textSize: Float) {
        if (isMeasured) {
            val bounds = Rect()
            val text = this.text.toString()

            val paint = Paint().apply {
                typeface = getPaint().typeface
                this.textSize = textSize
            }
            paint.getTextBounds(text, 0, text.length, bounds)
            val width =
                measuredWidth - paddingLeft - paddingRight

            // The size is scaled in proportion to the space: with 200 px available and text 250 px
            // wide at 18 px, the new size is 200 / 250 × 18 = 14.4 px.
            if (bounds.width() >= width) {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    width.toFloat() / bounds.width() * textSize
                )
            } else {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
        } else {
            // Before measurement, the fit waits for layout. Each call adds its own listener, and
            // the listener removes itself once the view is measured.
            viewTreeObserver.addOnGlobalLayoutListener(
                TextFitListener(
                    this,
                    this,
                    textSize
                )
            )
        }
    }

    /**
     * save and restore keep the translate and scale below from affecting later drawing.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()

        if (mode == ButtonMode.PRIMARY) {
            canvas.translate(0f, 0f)
            // Drawn after super.onDraw, over the full bounds of the view.
            backgroundDrawable?.setBounds(0, 0, width, height)
            backgroundDrawable?.draw(canvas)
        }

        if (isLoading) {
            val scale = 0.5714286f
            // Translating before scaling keeps the offset in view pixels. On each axis the offset
            // is half the space left after the scaled spinner size, which centers the spinner.
            canvas.translate(
                (width - loadingDrawable.intrinsicWidth * scale) / 2f,
                (height - loadingDrawable.intrinsicHeight * scale) / 2f
            )
            canvas.scale(scale, scale)
            loadingDrawable.draw(canvas)
        }
        canvas.restore()
    }

    /**
     * Shared by all instances; init and createBackground use these values.
     */
    companion object {
        val textSize = MessagingAnalytics.f1(18f)
        val cornerRadius = MessagingAnalytics.g1(12)
    }

    /**
     * Repeats the fit from fitTextSize once the view is measured. SSButton passes itself both as
     * view and as button.
     */
    private class TextFitListener(
        val view: View,
        val button: SSButton,
        val textSize: Float
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Until the view is measured, this callback does nothing and stays registered, so it runs
         * again on each layout pass.
         */
        override fun onGlobalLayout() {
            if (view.isMeasured) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val bounds = Rect()
                val text: String = button.text.toString()

                val paint = Paint().apply {
                    typeface = button.getPaint().typeface
                    this.textSize = this@TextFitListener.textSize
                }
                paint.getTextBounds(text, 0, text.length, bounds)

                val width =
                    button.measuredWidth - button.paddingLeft - button.paddingRight

                if (bounds.width() >= width) {
                    button.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        textSize * (width.toFloat() / bounds.width())
                    )
                } else {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                }
            }
        }
    }
}
