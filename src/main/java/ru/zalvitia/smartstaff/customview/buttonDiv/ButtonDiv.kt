/*
 * Implements a custom button as a ConstraintLayout that inflates a row holding a left icon, a
 * label and a right icon, then styles it from size, color and style enums read from XML
 * attributes. Size changes go through applySize, which sets the layout params, label height, text
 * appearance, padding, icons and cornerRadius. Style changes go through applyStyle, which picks
 * backgroundColor and registers a one-shot ButtonLayoutStyler; on the next layout, once the width
 * is known, the styler builds the background, text color, ripple and clickability. Setting loading
 * hides the icons and label, fixes the width and draws a Lottie spinner in onDraw; clearing it
 * runs applySize and applyStyle again. Clicks are ignored while loading.
 */
package ru.zalvitia.smartstaff.customview.buttonDiv

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import coil.load
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.SimpleLottieValueCallback
import ru.zalvitia.smartstaff.databinding.ViewCustomButtonDivBinding as ButtonDivBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.shadows.CustomShadowParams
import ru.zalvitia.smartstaff.core.customview.shadows.GradientParams
import ru.zalvitia.smartstaff.core.customview.shadows.Shadow
import ru.zalvitia.smartstaff.core.customview.shadows.ShadowDrawable
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.setMargins
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.utils.selectImageLoader
import androidx.viewbinding.ViewBindings

class ButtonDiv @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Built by hand in init from views found by id. It must be assigned before setupAttributes,
     * because every styling step reaches the child views through it.
     */
    private val binding: ButtonDivBinding

    /**
     * Icon sources read by setupIcons and updatePadding: a drawable resource is used when it
     * differs from DEFAULT_VALUE, otherwise the URL is loaded. Changes show only at the next
     * applySize.
     */
    var iconLeftUrl: String? = null
    var iconLeftDrawable: Int? = null
    var iconRightUrl: String? = null
    var iconRightDrawable: Int? = null
    /**
     * This property has no setter, so assigning color alone restyles nothing; it takes effect at
     * the next applyStyle, style assignment or loading=false.
     */
    var color = ButtonColor.PRIMARY
    /**
     * applySize reads only its parameter, so it sees the new size even though the field is stored
     * afterwards.
     */
    var size = ButtonSize.LARGE
        set(value) {
            applySize(value)
            field = value
        }
    /**
     * applyStyle takes the style from its parameter, while the styler's updateIconTint reads
     * div.style at layout time, after this store.
     */
    var style = ButtonStyle.FILL
        set(value) {
            applyStyle(value)
            field = value
        }

    /**
     * Chosen by applyStyle, then read by ButtonLayoutStyler as the shadow color, the unpressed
     * fill and the stroke color in createRippleDrawable.
     */
    private var backgroundColor = resolveColor(R.color.ssbuttonBackgroundColor)
    private var textColor = resolveColor(R.color.textColorWhite)
    /**
     * Set by ButtonLayoutStyler for enabled styles; until then createRippleDrawable falls back to
     * colorGreyRipple.
     */
    private var rippleColor: ColorStateList? = null
    /**
     * Pixel radius set by applySize (12dp, 8dp for SMALL, 16dp for EXTRA_SMALL) and read when
     * drawables are built at layout time.
     */
    private var cornerRadius = DEFAULT_CORNER_RADIUS.toFloat()
    /**
     * The spinner scale is 24dp over 56dp, about 0.43 at any density, since both values are
     * converted the same way.
     */
    private val iconScale = ICON_SIZE.toFloat() / MIN_HEIGHT
    /**
     * Replaced at layout time: 0.65 for SMALL and 0.75 for the other sizes that get a shadow.
     */
    private var shadowAlpha = 0.75f

    /**
     * Only gates icon tinting in updateIconTint; while false, the icons keep the colors they were
     * loaded with.
     */
    var mocked: Boolean = false

    /**
     * The composition is loaded synchronously from assets when the view is constructed.
     */
    private val spinnerDrawable: LottieDrawable = LottieDrawable().apply {
        enableMergePathsForKitKatAndAbove(true)
        // Setting the view as callback routes the drawable's scheduling and invalidation requests
        // to it.
        callback = this@ButtonDiv
        setComposition(
            LottieCompositionFactory.fromAssetSync(context.applicationContext, "spinner_white.json").value
        )
        // Runs until stop() is called when loading ends; paused while the view is detached.
        repeatCount = LottieDrawable.INFINITE
        // The spinner is drawn by hand in onDraw rather than as a background, so each animation
        // frame invalidates the whole view explicitly.
        addAnimatorUpdateListener { this@ButtonDiv.invalidate() }
    }

    /**
     * Inflates with attachToRoot false and adds the root by hand, then looks up the three
     * children. A missing id throws NullPointerException that names the resource.
     */
    init {
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.view_custom_button_div, this, false
        )
        addView(rootView)
        val leftIcon = ViewBindings.findChildViewById<View>(rootView, R.id.leftIcon) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.leftIcon)
            )
        val rightIcon = ViewBindings.findChildViewById<View>(rootView, R.id.rightIcon) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.rightIcon)
            )
        val textView = ViewBindings.findChildViewById<View>(rootView, R.id.text) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.text)
            )
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        binding = ButtonDivBinding(rootView as LinearLayout, leftIcon, rightIcon, textView)

        // Runs before the calls below so that they act on the values from the attributes.
        setupAttributes(attrs)

        applySize(size)

        // Each applyStyle call registers its own one-shot styler, including the one already made
        // by the style setter inside setupAttributes.
        applyStyle(style)
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // Indexes are positions in R.styleable.ButtonDiv as used below: 0 text, 1 color, 2 and 3
        // icons, 4 size, 5 style.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonDiv)
        try {
            binding.text.text = typedArray.getString(0) ?: "Button"
            iconLeftDrawable = typedArray.getInt(2, DEFAULT_VALUE)
            iconRightDrawable = typedArray.getInt(3, DEFAULT_VALUE)
            val sizeIndex = typedArray.getInt(4, DEFAULT_VALUE)
            // first throws NoSuchElementException when no entry's index equals the value read; a
            // missing attribute yields DEFAULT_VALUE, 0.
            size = ButtonSize.values().first { it.index == sizeIndex }
            val colorIndex = typedArray.getInt(1, DEFAULT_VALUE)
            // Color is stored before style, so the style setter's applyStyle picks backgroundColor
            // for this color.
            color = ButtonColor.values().first { it.index == colorIndex }
            val styleIndex = typedArray.getInt(5, DEFAULT_VALUE)
            style = ButtonStyle.values().first { it.index == styleIndex }
        } finally {
            // Calling recycle in finally releases the array even when an enum lookup throws.
            typedArray.recycle()
        }
    }

    /**
     * Every size replaces layoutParams with LinearLayout params carrying 16dp margins on all
     * sides. The label's height and text appearance and cornerRadius (DEFAULT_CORNER_RADIUS, 12dp)
     * are set for LARGE and MEDIUM first; SMALL and EXTRA_SMALL then overwrite them.
     */
    fun applySize(size: ButtonSize) {
        // Padding and icons are reset for every size. EXTRA_SMALL repeats the padding step at the
        // end with the small variant, which replaces this one.
        updatePadding()
        setupIcons()
        binding.text.height = 48.dpToPx()
        binding.text.setTextAppearance(R.style.TextAppearanceButton)
        cornerRadius = DEFAULT_CORNER_RADIUS.toFloat()

        when (size) {
            ButtonSize.LARGE -> {
                // LARGE is the only size that fills the parent's width; the other sizes wrap their
                // content.
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    48.dpToPx()
                ).apply { setMargins(16.dpToPx(), 16.dpToPx(), 16.dpToPx(), 16.dpToPx()) }
            }

            ButtonSize.MEDIUM -> {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    48.dpToPx()
                ).apply { setMargins(16.dpToPx(), 16.dpToPx(), 16.dpToPx(), 16.dpToPx()) }
            }

            ButtonSize.SMALL -> {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    32.dpToPx()
                ).apply { setMargins(16.dpToPx(), 16.dpToPx(), 16.dpToPx(), 16.dpToPx()) }
                // SMALL and EXTRA_SMALL differ only in corner radius and in the tighter padding
                // that EXTRA_SMALL gets below.
                binding.text.height = 32.dpToPx()
                binding.text.setTextAppearance(R.style.TextAppearanceFootnote1)
                cornerRadius = 8.dpToPx().toFloat()
            }

            ButtonSize.EXTRA_SMALL -> {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    32.dpToPx()
                ).apply { setMargins(16.dpToPx(), 16.dpToPx(), 16.dpToPx(), 16.dpToPx()) }
                binding.text.height = 32.dpToPx()
                binding.text.setTextAppearance(R.style.TextAppearanceFootnote1)
                cornerRadius = 16.dpToPx().toFloat()
                updatePadding(true)
            }
        }
    }

    /**
     * Only backgroundColor is set now. Everything that depends on the measured width is deferred
     * to the next layout pass, which this call requests. The listener reads size, color and
     * isEnabled at layout time, not at this call.
     */
    fun applyStyle(style: ButtonStyle) {
        // Worked case: PRIMARY with EXTRA_SMALL and FILL gives colorAlphaBlue12, while OUTLINE at
        // that size gives ssbuttonBackgroundColor, and every other PRIMARY size gets
        // ssbuttonBackgroundColor. Other colors follow the same pattern with colorAlphaOrange12
        // and statusColorFillNotify.
        when {
            color == ButtonColor.PRIMARY -> {
                when {
                    size == ButtonSize.EXTRA_SMALL -> {
                        backgroundColor = resolveColor(R.color.colorAlphaBlue12)
                        if (style == ButtonStyle.OUTLINE) backgroundColor =
                            resolveColor(R.color.ssbuttonBackgroundColor)
                    }

                    else -> backgroundColor = resolveColor(R.color.ssbuttonBackgroundColor)
                }
            }

            else -> {
                when {
                    size == ButtonSize.EXTRA_SMALL -> {
                        backgroundColor = resolveColor(R.color.colorAlphaOrange12)
                        if (style == ButtonStyle.OUTLINE) backgroundColor =
                            resolveColor(R.color.statusColorFillNotify)
                    }

                    else -> backgroundColor = resolveColor(R.color.statusColorFillNotify)
                }
            }
        }

        // The listener removes itself after its first run, so repeated calls queue one styler per
        // call for the layout pass that requestLayout triggers.
        addOnLayoutChangeListener(
            ButtonLayoutStyler(
                style = style, div = this, binding = binding
            )
        )
        requestLayout()
    }

    /**
     * Loads the resource when the drawable differs from DEFAULT_VALUE and the URL otherwise; both
     * branches first show the icon, and the checks that follow hide it when neither source is set.
     * Example: drawable 0 and URL null leaves the icon gone.
     */
    private fun setupIcons() {
        if (iconLeftDrawable != DEFAULT_VALUE) {
            binding.leftIcon.load(iconLeftDrawable, selectImageLoader())
            binding.leftIcon.visible()
        } else {
            binding.leftIcon.load(iconLeftUrl, selectImageLoader())
            binding.leftIcon.visible()
        }
        if (iconLeftDrawable == DEFAULT_VALUE && iconLeftUrl == null) {
            binding.leftIcon.gone()
        }
        if (iconRightDrawable != DEFAULT_VALUE) {
            binding.rightIcon.load(iconRightDrawable, selectImageLoader())
            binding.rightIcon.visible()
        } else {
            binding.rightIcon.load(iconRightUrl, selectImageLoader())
            binding.rightIcon.visible()
        }
        if (iconRightDrawable == DEFAULT_VALUE && iconRightUrl == null) {
            binding.rightIcon.gone()
        }
    }

    /**
     * On each side the second setPadding replaces the first, so the start padding comes from the
     * left-icon check and the end padding from the right-icon check. The default variant gives
     * 24dp on a side without an icon and 8dp with one; isSmall gives 12dp and 6dp. Example: LARGE
     * with only a left icon gets 8dp start and 24dp end.
     */
    private fun updatePadding(isSmall: Boolean = false) {
        var paddingStart = 8.dpToPx()
        val paddingEnd = 8.dpToPx()

        if (isSmall) {
            var small = 6.dpToPx()
            val fixedSmall = 6.dpToPx()

            if (iconLeftDrawable != null && iconLeftDrawable == DEFAULT_VALUE && iconLeftUrl == null) {
                small = 12.dpToPx()
                binding.text.setPadding(small, 0, fixedSmall, 0)
            } else {
                binding.text.setPadding(small, 0, fixedSmall, 0)
                // Only the small variant sets icon margins; the default variant leaves them as
                // they are.
                binding.leftIcon.setMargins(small)
            }
            if (iconRightDrawable != null && iconRightDrawable == DEFAULT_VALUE && iconRightUrl == null) {
                binding.text.setPadding(small, 0, 12.dpToPx(), 0)
            } else {
                binding.text.setPadding(small, 0, fixedSmall, 0)
                binding.rightIcon.setMargins(end = fixedSmall)
            }
        } else {
            if (iconLeftDrawable != null && iconLeftDrawable == DEFAULT_VALUE && iconLeftUrl == null) {
                paddingStart = 24.dpToPx()
                binding.text.setPadding(paddingStart, 0, paddingEnd, 0)
            } else {
                binding.text.setPadding(paddingStart, 0, paddingEnd, 0)
            }
            if (iconRightDrawable != null && iconRightDrawable == DEFAULT_VALUE && iconRightUrl == null) {
                binding.text.setPadding(paddingStart, 0, 24.dpToPx(), 0)
            } else {
                binding.text.setPadding(paddingStart, 0, paddingEnd, 0)
            }
        }
    }

    /**
     * Content is a rounded rectangle filled with the strokeColor argument and stroked strokeWidth
     * pixels wide in backgroundColor. The white mask limits the ripple to the same rounded shape.
     * With (0, 0), as TEXT uses, the content is transparent with no stroke, so only the ripple
     * shows.
     */
    private fun createRippleDrawable(strokeWidth: Int, strokeColor: Int): RippleDrawable {
        val content = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(strokeColor)
            cornerRadius = this@ButtonDiv.cornerRadius
            setStroke(strokeWidth, backgroundColor)
        }

        val mask = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.WHITE)
            cornerRadius = this@ButtonDiv.cornerRadius
        }

        return RippleDrawable(
            rippleColor ?: ColorStateList.valueOf(
                resolveColor(R.color.colorGreyRipple)
            ), content, mask
        )
    }

    /**
     * Used for disabled backgrounds; a strokeWidth of 0 draws no border.
     */
    private fun createRoundedDrawable(color: Int, strokeColor: Int, strokeWidth: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = this@ButtonDiv.cornerRadius
            setColor(color)
            setStroke(strokeWidth, strokeColor)
        }
    }

    /**
     * ViewGroups skip onDraw while they have nothing to draw; the background set by
     * ButtonLayoutStyler lets it run. The spinner is centered and scaled by iconScale: a
     * 300px-wide view with a 112px intrinsic spinner draws it 48px wide at x = (300 - 48) / 2 =
     * 126.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Saving and restoring keeps the translate and scale out of the child drawing that follows
        // onDraw.
        canvas.save()
        if (loading) {
            val x = (width - spinnerDrawable.intrinsicWidth * iconScale) / 2f
            val y = (height - spinnerDrawable.intrinsicHeight * iconScale) / 2f
            canvas.translate(x, y)
            canvas.scale(iconScale, iconScale)
            spinnerDrawable.draw(canvas)
        }
        canvas.restore()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes only while loading, matching the pause in onDetachedFromWindow, which pauses
        // rather than stops so the loop continues after reattaching.
        if (loading) spinnerDrawable.resumeAnimation()
    }

    override fun onDetachedFromWindow() {
        spinnerDrawable.pauseAnimation()
        super.onDetachedFromWindow()
    }

    /**
     * setIsLoading runs before the field is stored; the invalidate that follows makes onDraw see
     * the new value and show or hide the spinner.
     */
    var loading: Boolean = false
        set(value) {
            setIsLoading(value)
            field = value
            invalidate()
        }

    private fun setIsLoading(toLoadable: Boolean) {
        if (toLoadable) {
            // The width is measured before the icons are hidden and the label is squeezed, so a
            // button that is not LARGE keeps its current content width instead of shrinking around
            // the spinner. Heights match applySize: 48dp for LARGE and MEDIUM, 32dp otherwise.
            layoutParams = LinearLayout.LayoutParams(
                if (size == ButtonSize.LARGE) LinearLayout.LayoutParams.MATCH_PARENT else buttonWidth,
                if (size == ButtonSize.LARGE || size == ButtonSize.MEDIUM) 48.dpToPx() else 32.dpToPx()
            ).apply { setMargins(16.dpToPx(), 16.dpToPx(), 16.dpToPx(), 16.dpToPx()) }

            binding.leftIcon.gone()
            binding.rightIcon.gone()

            // A horizontal scale of zero hides the label's glyphs while the TextView keeps its
            // height.
            binding.text.textScaleX = 0f
            // The key path ** matches every layer, so the whole spinner is tinted with the label's
            // current text color and follows the active style.
            spinnerDrawable.addValueCallback(
                KeyPath("**"), LottieProperty.COLOR_FILTER,
                SimpleLottieValueCallback<ColorFilter> { SimpleColorFilter(binding.text.currentTextColor) }
            )
            spinnerDrawable.setVisible(true, true)
            spinnerDrawable.start()
        } else {
            binding.text.textScaleX = 1f
            spinnerDrawable.setVisible(false, false)
            spinnerDrawable.stop()
            // Running applySize and applyStyle again restores the layout params, icon visibility,
            // padding and background that loading changed.
            applySize(size)
            applyStyle(style)
        }
    }

    /**
     * Measures with an unspecified spec, so the result is the content's natural width; that value
     * stays as measuredWidth until the next measure pass.
     */
    private val buttonWidth: Int
        get() {
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            return measuredWidth
        }

    /**
     * One-shot layout listener that keeps the style passed to applyStyle. It runs after a layout,
     * so div.width is real, sets the text color, ripple color, background and clickability from
     * div's size, color and isEnabled, and then unregisters itself.
     */
    private class ButtonLayoutStyler(
        private val style: ButtonStyle, private val div: ButtonDiv, private val binding: ButtonDivBinding
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View?, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // A button enabled again takes touches again; the disabled branches below turn them off.
            div.isClickable = div.hasOnClickListeners()
            when (style) {
                ButtonStyle.FILL -> {
                    updateIconTint(div)
                    // EXTRA_SMALL FILL is a tinted fill, with the label in the main color and a
                    // ripple from the 20 contrast color; larger sizes use white text and the 50
                    // contrast color.
                    if (div.size == ButtonSize.EXTRA_SMALL) {
                        val mainColor =
                            if (div.color == ButtonColor.PRIMARY) div.resolveColor(R.color.mainColorPrimarySmartStaff) else div.resolveColor(
                                R.color.statusColorFillNotify
                            )
                        val contrast =
                            if (div.color == ButtonColor.PRIMARY) div.resolveColor(R.color.contrastColorBlue20) else div.resolveColor(
                                R.color.contrastColorOrange20
                            )
                        div.textColor = mainColor
                        div.rippleColor = ColorStateList.valueOf(contrast)
                    } else {
                        div.textColor = div.resolveColor(R.color.textColorWhite)
                        div.rippleColor = if (div.color == ButtonColor.PRIMARY) ColorStateList.valueOf(
                            div.resolveColor(R.color.contrastColorBlue50)
                        ) else ColorStateList.valueOf(div.resolveColor(R.color.contrastColorOrange50))
                    }

                    if (div.isEnabled) {
                        binding.text.setTextColor(div.textColor)
                        if (div.size != ButtonSize.EXTRA_SMALL) {
                            div.shadowAlpha = if (div.size == ButtonSize.SMALL) 0.65f else 0.75f
                            // The share of the width not taken by the rounded corners; for
                            // example, a width of 328px and cornerRadius of 36px give (328 - 72) /
                            // 328 ≈ 0.78.
                            val fillShadowProportion =
                                (div.width - div.cornerRadius * 2f) / div.width
                            // A shadow layer under a state-list fill, which switches to the 50
                            // contrast color while pressed instead of drawing a ripple.
                            div.background = LayerDrawable(
                                arrayOf<Drawable>(
                                    ShadowDrawable(
                                        div.cornerRadius,
                                        CustomShadowParams(
                                            "Shadow 1",
                                            listOf(
                                                Shadow(
                                                    0f,
                                                    6f.dpToPx(),
                                                    16f.dpToPx(),
                                                    fillShadowProportion,
                                                    div.shadowAlpha,
                                                    div.backgroundColor,
                                                    0.6f,
                                                    GradientParams.GradientParamsFactory.createDefault()
                                                )
                                            )
                                        )
                                    ),
                                    StateListDrawable().apply {
                                        addState(
                                            intArrayOf(android.R.attr.state_pressed),
                                            ShapeDrawable(
                                                RoundRectShape(
                                                    FloatArray(8) { div.cornerRadius }, null, null
                                                )
                                            ).apply {
                                                paint.color =
                                                    if (div.color == ButtonColor.PRIMARY) div.resolveColor(R.color.contrastColorBlue50) else div.resolveColor(
                                                        R.color.contrastColorOrange50
                                                    )
                                            })

                                        addState(
                                            intArrayOf(-android.R.attr.state_pressed), ShapeDrawable(
                                                RoundRectShape(
                                                    FloatArray(8) { div.cornerRadius },
                                                    null,
                                                    null
                                                )
                                            ).apply {
                                                paint.color = div.backgroundColor
                                            })
                                    }
                                ))
                        } else {
                            // A tinted fill built through createRippleDrawable, with the alpha-12
                            // color as fill and a stroke width of 0.
                            div.background =
                                if (div.color == ButtonColor.PRIMARY) div.createRippleDrawable(0,
                                    div.resolveColor(R.color.colorAlphaBlue12)) else div.createRippleDrawable(
                                    0, div.resolveColor(R.color.colorAlphaOrange12)
                                )
                        }
                    } else {
                        // Disabled buttons stop consuming touches until they are styled again
                        // while enabled.
                        div.isClickable = false
                        binding.text.setTextColor(div.resolveColor(R.color.statusColorTextDisabled))
                        // EXTRA_SMALL drops the border; other sizes get a 1dp border in
                        // dividerColorMain around the disabled fill.
                        div.background =
                            if (div.size == ButtonSize.EXTRA_SMALL) div.createRoundedDrawable(
                                div.resolveColor(R.color.statusColorFillDisabled), Color.TRANSPARENT, 0
                            ) else div.createRoundedDrawable(
                                div.resolveColor(R.color.statusColorFillDisabled),
                                div.resolveColor(R.color.dividerColorMain),
                                1.dpToPx()
                            )
                    }
                }

                ButtonStyle.OUTLINE -> {
                    updateIconTint(div)
                    val mainColor =
                        if (div.color == ButtonColor.PRIMARY) div.resolveColor(R.color.mainColorPrimarySmartStaff) else div.resolveColor(
                            R.color.statusColorFillNotify
                        )
                    val contrast =
                        if (div.color == ButtonColor.PRIMARY) div.resolveColor(R.color.colorAlphaBlue12) else div.resolveColor(
                            R.color.colorAlphaOrange12
                        )
                    if (div.isEnabled) {
                        div.textColor = mainColor
                        div.rippleColor = ColorStateList.valueOf(contrast)
                        binding.text.setTextColor(div.textColor)

                        // OUTLINE trace: a fill in the background color with a 1dp stroke in
                        // backgroundColor, which applyStyle set to ssbuttonBackgroundColor for
                        // PRIMARY and statusColorFillNotify otherwise.
                        div.background = div.createRippleDrawable(1.dpToPx(), div.resolveColor(R.color.background))
                    } else {
                        div.isClickable = false
                        binding.text.setTextColor(div.resolveColor(R.color.statusColorTextDisabled))
                        div.background = div.createRoundedDrawable(
                            div.resolveColor(R.color.background), div.resolveColor(R.color.dividerColorMain), 1.dpToPx()
                        )
                    }
                }

                ButtonStyle.TEXT -> {
                    updateIconTint(div)
                    val mainColor =
                        if (div.color == ButtonColor.PRIMARY) div.resolveColor(R.color.mainColorPrimarySmartStaff) else div.resolveColor(
                            R.color.statusColorFillNotify
                        )
                    val contrast =
                        if (div.color == ButtonColor.PRIMARY) div.resolveColor(R.color.colorAlphaBlue12) else div.resolveColor(
                            R.color.colorAlphaOrange12
                        )

                    if (div.isEnabled) {
                        div.textColor = mainColor
                        div.rippleColor = ColorStateList.valueOf(contrast)
                        binding.text.setTextColor(div.textColor)
                        // A transparent fill with no stroke, so only the ripple in the contrast
                        // color shows when pressed.
                        div.background = div.createRippleDrawable(0, 0)
                    } else {
                        div.isClickable = false
                        binding.text.setTextColor(div.resolveColor(R.color.statusColorTextDisabled))
                        // All zeros give a fully transparent background with no border.
                        div.background = div.createRoundedDrawable(0, 0, 0)
                    }
                }
            }

            // Unregistering stops later layouts from rebuilding the drawables; only a new
            // applyStyle call registers another styler.
            div.removeOnLayoutChangeListener(this)
        }

        /**
         * Acts only on mocked, enabled buttons; in every other case the icons keep whatever tint
         * they had. It reads div.style at layout time, and in each branch the right icon copies
         * the left icon's tint list.
         */
        private fun updateIconTint(div: ButtonDiv) {
            if (div.mocked && div.isEnabled) {
                when (div.style) {
                    ButtonStyle.FILL -> {
                        if (div.size == ButtonSize.EXTRA_SMALL) {
                            binding.leftIcon.imageTintList = if (div.color == ButtonColor.PRIMARY) {
                                ColorStateList.valueOf(div.resolveColor(R.color.iconColorPrimary))
                            } else {
                                ColorStateList.valueOf(
                                    div.resolveColor(
                                        R.color.statusColorFillNotify
                                    )
                                )
                            }

                        } else {
                            binding.leftIcon.imageTintList = ColorStateList.valueOf(
                                div.resolveColor(R.color.iconColorWhite)
                            )
                        }
                        binding.rightIcon.imageTintList = binding.leftIcon.imageTintList
                    }

                    ButtonStyle.OUTLINE, ButtonStyle.TEXT -> {
                        binding.leftIcon.imageTintList = if (div.color == ButtonColor.PRIMARY) {
                            ColorStateList.valueOf(div.resolveColor(R.color.iconColorPrimary))
                        } else {
                            ColorStateList.valueOf(div.resolveColor(R.color.statusColorFillNotify))
                        }

                        binding.rightIcon.imageTintList = binding.leftIcon.imageTintList
                    }
                }
            }
        }

    }

    companion object {
        // Value of an icon attribute when no drawable is set
        private const val DEFAULT_VALUE = 0
        /**
         * The values in the companion are converted to pixels once, when the class is initialized.
         */
        private val DEFAULT_CORNER_RADIUS = 12.dpToPx()
        private val MIN_HEIGHT = 56f.dpToPx()
        private val ICON_SIZE = 24f.dpToPx()
    }

    /**
     * Exposes the label so that callers can change its text and appearance directly.
     */
    val text: TextView
        get() = binding.text

    /**
     * Wraps the listener so that clicks are ignored while loading. Even a null argument installs
     * the wrapper, so hasOnClickListeners() returns true and ButtonLayoutStyler makes an enabled
     * button clickable.
     */
    override fun setOnClickListener(l: OnClickListener?) = super.setOnClickListener { view ->
        if (!loading) l?.onClick(view)
    }

    /**
     * Resolves against the view's theme, so themed color resources follow the current theme.
     */
    private fun resolveColor(@ColorRes resId: Int) = ResourcesCompat.getColor(resources, resId, context.theme)
}
