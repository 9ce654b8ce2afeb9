/*
 * Wraps an inflated checkbox layout in a ConstraintLayout and styles it for enabled, disabled and
 * loading states. The enabled state comes from mode: setting mode or calling setChecked runs the
 * overridden setEnabled, which picks tints from both enabled and checked state, so checking
 * re-applies styling. Loading shows a progress bar in place of the checkbox, and the root ignores
 * clicks until loading is cleared.
 */
package ru.zalvitia.smartstaff.customview.smart_staff_checkbox

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import ru.zalvitia.smartstaff.databinding.CheckboxBinding

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.visible

class SmartStaffCheckbox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this view at
     * construction.
     */
    val binding = CheckboxBinding.inflate(LayoutInflater.from(context), this, true)
    private var loading = false
    private val items: ArrayList<Any>? = null

    /** The icon row's children in layout order, kept by the caller before it reorders them. */
    var defaultPositions: ArrayList<View>? = null

    /** When true, the caller shows the full title on a long tap. */
    var isTitleLongTapEnabled = false

    /**
     * The initial value bypasses this setter, so no styling runs until mode, setChecked or
     * isEnabled is assigned.
     */
    var mode = DEFAULT_FLAG
        set(value) {
            isEnabled = value
            field = value
        }

    fun setOnCheckedChangeListener(onChecked: (Boolean) -> Unit) {
        // Forwards only the new checked state and drops the CompoundButton argument.
        binding.checkboxView.setOnCheckedChangeListener { _, isChecked -> onChecked(isChecked) }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The listener is wrapped, so clicks on the root while loading is true are dropped;
        // passing null still installs a click listener that does nothing.
        super.setOnClickListener { view -> if (!loading) l?.onClick(view) }
    }


    fun setChecked(value: Boolean) {
        binding.checkboxView.isChecked = value
        // Re-applying mode is needed because the tints differ between checked and unchecked
        // states, in both the enabled and the disabled branch.
        isEnabled = mode
    }

    /**
     * The enabled branch sets colours and restores clickability, focus and image alpha that the
     * disabled branch turns off.
     */
    override fun setEnabled(enabled: Boolean) {
        with(binding) {
            if (enabled) {
                if (checkboxView.isChecked) {
                    checkboxView.buttonTintList =
                        context.getColorStateList(R.color.iconColorPrimary)
                } else checkboxView.buttonTintList =
                    context.getColorStateList(R.color.iconColorMain)
                vTitle.setTextColor(context.getColor(R.color.textColorMain))
                vHint.setTextColor(context.getColor(R.color.textColorSecondary))
                imageCheckbox.alpha = 1f
                checkboxView.isClickable = true
                checkboxView.isFocusable = true
                isClickable = true
                isFocusable = true
            } else {
                // The unchecked disabled tint is set first and is replaced by a different one when
                // the box is checked.
                checkboxView.buttonTintList =
                    context.getColorStateList(R.color.statusColorFillDisabled)
                if (checkboxView.isChecked) {
                    checkboxView.buttonTintList =
                        context.getColorStateList(R.color.iconColorDisabled)
                }
                vTitle.setTextColor(context.getColor(R.color.statusColorTextDisabled))
                vHint.setTextColor(context.getColor(R.color.statusColorTextDisabled))
                imageCheckbox.alpha = 0.3f
                checkboxView.isClickable = false
                checkboxView.isFocusable = false
                isClickable = false
                isFocusable = false
            }
        }
    }

    var isLoading: Boolean
        get() = loading
        set(value) {
            setIsLoading(value)
            loading = value
            this.invalidate()
        }

    private fun setIsLoading(isLoading: Boolean) {
        with(binding) {
            if (isLoading) {
                checkboxView.gone()
                progressBar.visible()
            } else {
                checkboxView.visible()
                progressBar.gone()
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = true
    }
}
