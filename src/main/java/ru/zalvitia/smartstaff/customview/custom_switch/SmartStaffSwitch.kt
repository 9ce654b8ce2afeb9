/*
 * Wraps an inflated material switch and a Lottie progress view in one view and relays the inner
 * switch's check changes to whichever listener the caller set last. The inner switch has one fixed
 * listener, SwitchCheckedListener, which may vibrate, then calls the stored listener, then turns
 * vibration on for later changes. Clicks on the whole view and writes to isChecked both go through
 * setChecked, so they have no effect while the inner switch is disabled.
 */
package ru.zalvitia.smartstaff.customview.custom_switch

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.switchmaterial.SwitchMaterial

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.vibrate
import ru.zalvitia.smartstaff.core.utils.extensions.visible

class SmartStaffSwitch @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    defStyle: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyle) {

    private val inflatedView = View.inflate(context, R.layout.view_custom_switch, this)
    private val mSwitchMaterial = findViewById<SwitchMaterial>(R.id.switchView)
    private val mProgressView = findViewById<LottieAnimationView>(R.id.progressBar)

    /**
     * Holds the current listener. Each setOnCheckedChangeListener call replaces the previous one, and a
     * null listener adds an entry that does nothing.
     */
    private val checkedListeners = ArrayList<(buttonView: CompoundButton, isChecked: Boolean) -> Unit>()

    /**
     * Read and written by SwitchCheckedListener. Any check change sets it to true, so
     * setVibrateEnable(false) silences only the next change.
     */
    private var vibrateEnabled = false

    init {
        findViewById<ConstraintLayout>(R.id.clContainer)
        mSwitchMaterial.setOnCheckedChangeListener(SwitchCheckedListener(this, context))

        // A click on the whole view toggles the switch
        setOnClickListener { setChecked(!isChecked) }
    }

    fun showProgress() {
        mProgressView.gone(true, duration = 100)
    }

    var isChecked: Boolean
        get() = mSwitchMaterial.isChecked
        /**
         * The JVM name keeps this setter from clashing with the setChecked(Boolean) function
         * declared below, which has the same JVM signature.
         */
        @JvmName("setCheckedValue") set(value) = setChecked(value)

    fun hideProgress() {
        if (isChecked) {
            mProgressView.visible(true)
        }
    }

    fun setClickableSwitch(clickable: Boolean) {
        mSwitchMaterial.isClickable = clickable
        mSwitchMaterial.isFocusable = clickable
    }


    fun setChecked(isChecked: Boolean) {
        // A disabled inner switch ignores the request, so neither the state nor the listeners
        // change.
        if (mSwitchMaterial.isEnabled) mSwitchMaterial.isChecked = isChecked
    }

    override fun setEnabled(isEnabled: Boolean) {
        mSwitchMaterial.isEnabled = isEnabled
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        checkedListeners.clear()
        checkedListeners.add { buttonView, isChecked ->
            listener?.onCheckedChanged(buttonView, isChecked)
        }
    }

    fun setVibrateEnable(isEnabled: Boolean) {
        vibrateEnabled = isEnabled
    }

    /**
     * Takes the owner as a constructor argument because, as a nested rather than inner class, it
     * has no implicit outer instance through which to reach the owner's private fields.
     */
    private class SwitchCheckedListener(
        private val owner: SmartStaffSwitch,
        private val context: Context
    ) : CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

            if (owner.vibrateEnabled) {
                context.vibrate(DEFAULT_VALUE)
            }
            // Vibration happens before the listeners run, and vibrateEnabled is raised only after
            // them, so a listener still sees the flag as it was for this change.
            owner.checkedListeners.forEach { it.invoke(buttonView!!, isChecked) }
            owner.vibrateEnabled = true
        }

        companion object {
            private const val DEFAULT_VALUE = 5L
        }
    }
}
