/*
 * Turns taps on a RecyclerView keypad into a PIN. The adapter's number, delete and fingerprint
 * callbacks call addDigit, deleteDigit, resetInputState or the fingerprint listener. Each of these
 * edits the one shared buffer, redraws the attached dots and refreshes the delete cell. Styling is
 * read from XML attributes once, in init, before the adapter is built, because the adapter takes
 * the options object. Reaching full length reports the PIN but leaves the digits in the buffer.
 */
package ru.zalvitia.smartstaff.customview.pinlockview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.R

/**
 * PIN keypad: digits 1-9 and 0, a fingerprint key and a delete key (tap: last digit, long press: all).
 * It collects up to pinLength digits, shows them on the attached [IndicatorDots] and hands the full
 * PIN to the listener once the last digit is entered.
 */
class PinLockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Single store of the entered digits; addDigit keeps its length between 0 and pinLength.
     */
    private val pin = StringBuilder()
    private var pinEnteredListener: ((String) -> Unit)? = null
    private var fingerprintClickListener: (() -> Unit)? = null
    /**
     * Built once in init and handed to the adapter; setShowFingerprintButton changes this instance
     * and then asks the adapter to redraw the fingerprint cell.
     */
    private val options: CustomizationOptions
    private val pinAdapter: PinLockAdapter

    /**
     * Only the indicatorDots setter copies this value to the dots, so a new value does not reach
     * dots that are already attached.
     */
    var pinLength: Int

    /** The entered digits. */
    val enteredPin: String
        get() = pin.toString()

    var indicatorDots: IndicatorDots? = null
        set(value) {
            field = value
            // Syncs newly attached dots with the current state: with 2 of 4 digits typed, the dots
            // get length 4 and show 2 filled.
            value?.pinLength = pinLength
            value?.updateDot(pin.length)
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.PinLockView)
        // The typed array is recycled in finally, so it is released even when reading an attribute
        // throws.
        try {
            pinLength = a.getInt(R.styleable.PinLockView_pinLength, IndicatorDots.DEFAULT_PIN_LENGTH)
            // Attributes left out fall back to black text, a gray delete press colour, the default
            // dimens and the circle drawables; the delete and fingerprint icons have no fallback
            // and stay null.
            options = CustomizationOptions(
                textColor = a.getColor(R.styleable.PinLockView_keypadTextColor, Color.BLACK),
                textSize = a.getDimensionPixelSize(
                    R.styleable.PinLockView_keypadTextSize,
                    resources.getDimensionPixelSize(R.dimen.pin_lock_view_default_text_size)
                ),
                buttonSize = a.getDimensionPixelSize(
                    R.styleable.PinLockView_keypadButtonSize,
                    resources.getDimensionPixelSize(R.dimen.pin_lock_view_default_button_size)
                ),
                horizontalSpacing = a.getDimensionPixelSize(
                    R.styleable.PinLockView_keypadHorizontalSpacing,
                    resources.getDimensionPixelSize(R.dimen.pin_lock_view_default_horizontal_spacing)
                ),
                verticalSpacing = a.getDimensionPixelSize(
                    R.styleable.PinLockView_keypadVerticalSpacing,
                    resources.getDimensionPixelSize(R.dimen.pin_lock_view_default_vertical_spacing)
                ),
                buttonBackgroundDrawable = a.getDrawable(R.styleable.PinLockView_keypadButtonBackgroundDrawable)
                    ?: AppCompatResources.getDrawable(context, R.drawable.button_bgd_circle_active),
                pressedBackground = a.getDrawable(R.styleable.PinLockView_keypadButtonPressedBackgroundDrawable)
                    ?: AppCompatResources.getDrawable(context, R.drawable.button_bgd_circle_pressed),
                deleteButtonDrawable = a.getDrawable(R.styleable.PinLockView_keypadDeleteButtonDrawable),
                deleteButtonPressedColor = a.getColor(R.styleable.PinLockView_keypadDeleteButtonPressedColor, Color.GRAY),
                fingerprintButtonDrawable = a.getDrawable(R.styleable.PinLockView_keypadFingerprintButtonDrawable),
                showDeleteButton = a.getBoolean(R.styleable.PinLockView_keypadShowDeleteButton, true),
                showFingerprintButton = a.getBoolean(R.styleable.PinLockView_keypadShowFingerprintButton, false),
            )
        } finally {
            a.recycle()
        }
        pinAdapter = PinLockAdapter(
            options,
            object : PinLockAdapter.NumberListener {
                override fun onNumberClick(number: Int) = addDigit(number)
            },
            object : PinLockAdapter.DeleteListener {
                override fun onDeleteClick() = deleteDigit()
                override fun onDeleteLongClick() = resetInputState()
            },
            object : PinLockAdapter.FingerprintListener {
                override fun onFingerprintClick() {
                    // With no listener set, a fingerprint tap does nothing.
                    fingerprintClickListener?.invoke()
                }
            },
        )
        layoutManager = LTRGridLayoutManager(context)
        adapter = pinAdapter
        overScrollMode = OVER_SCROLL_NEVER
    }

    fun setOnPinEnteredListener(listener: (String) -> Unit) {
        pinEnteredListener = listener
    }

    fun setPinLockListener(listener: (String) -> Unit) = setOnPinEnteredListener(listener)

    fun setOnFingerprintClickListener(listener: () -> Unit) {
        fingerprintClickListener = listener
    }

    fun setShowFingerprintButton(show: Boolean) {
        options.showFingerprintButton = show
        // Only the fingerprint cell is rebound; the rest of the keypad keeps its views.
        pinAdapter.notifyItemChanged(FINGERPRINT_POSITION)
    }

    /** Wrong PIN: the dots turn to the error look; the next digit starts a new PIN. */
    fun setWrongInputState() {
        indicatorDots?.showError()
        // The dots are not reset here, so the error look stays until a new digit or a reset calls
        // updateDot again.
        pin.setLength(0)
        updateDeleteKey()
    }

    fun showError() = setWrongInputState()

    /** Clears the entered digits and the error look. */
    fun resetInputState() {
        pin.setLength(0)
        indicatorDots?.updateDot(0)
        updateDeleteKey()
    }

    fun reset() = resetInputState()

    private fun addDigit(number: Int) {
        // A full PIN ignores further digits: with pinLength 4 and 1234 typed, a fifth tap is
        // dropped until a delete or a reset.
        if (pin.length >= pinLength) return
        pin.append(number)
        indicatorDots?.updateDot(pin.length)
        updateDeleteKey()
        // Fires on the digit that makes the length equal to pinLength, so each completed PIN is
        // reported once.
        if (pin.length == pinLength) pinEnteredListener?.invoke(pin.toString())
    }

    private fun deleteDigit() {
        // Delete on an empty PIN returns before touching the dots, so a delete tap right after a
        // wrong PIN does not clear the error look.
        if (pin.isEmpty()) return
        pin.setLength(pin.length - 1)
        indicatorDots?.updateDot(pin.length)
        updateDeleteKey()
    }

    private fun updateDeleteKey() {
        // The holder gets the new length first, so the rebind triggered by notifyItemChanged sees
        // the current count.
        pinAdapter.pinLengthHolder.pinLength = pin.length
        pinAdapter.notifyItemChanged(DELETE_POSITION)
    }

    private companion object {
        /**
         * Adapter positions of the fingerprint and delete cells, used only to rebind those single
         * cells.
         */
        const val FINGERPRINT_POSITION = 9
        const val DELETE_POSITION = 11
    }
}
