package ru.zalvitia.smartstaff.customview.pinlockview

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.ItemLayoutDeleteBinding
import ru.zalvitia.smartstaff.databinding.ItemLayoutFingerprintBinding
import ru.zalvitia.smartstaff.databinding.ItemLayoutNumberBinding

/**
 * Adapter is used to create ViewHolders for showing what we see on the screen
 */
internal class PinLockAdapter(
    val customizationOptions: CustomizationOptions,
    val numberListener: NumberListener?,
    val deleteListener: DeleteListener?,
    val fingerprintListener: FingerprintListener?,
) : RecyclerView.Adapter<PinLockAdapter.ViewHolder>() {

    /**
     * One instance shared with every DeleteViewHolder. A new pinLength takes effect only when the
     * delete item is bound again.
     */
    val pinLengthHolder = PinLengthHolder()
    /**
     * Indexed directly by adapter position. -1 pads index 9, the fingerprint slot, and is never
     * shown, so that 0 lands at position 10. Without it, position 10 would read past the end of
     * the array.
     */
    private val keyValues = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0)

    interface NumberListener {
        fun onNumberClick(number: Int)
    }

    interface DeleteListener {
        fun onDeleteClick()
        fun onDeleteLongClick()
    }

    interface FingerprintListener {
        fun onFingerprintClick()
    }

    data class PinLengthHolder(var pinLength: Int = 0)

    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    override fun getItemCount(): Int {
        return ITEM_COUNT
    }

    /**
     * Return the view type of the item at position for the purposes of view recycling.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        // With three columns, the 12 positions form four rows: 1-2-3, 4-5-6, 7-8-9, then
        // fingerprint (9), 0 (10) and delete (11).
        return if (position == ITEM_COUNT - 1) {
            DeleteViewHolder.VIEW_TYPE
        } else if (position == ITEM_COUNT - 3) {
            FingerprintViewHolder.VIEW_TYPE
        } else {
            NumberViewHolder.VIEW_TYPE
        }
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method
     * updates the contents of the [ViewHolder.itemView] to reflect the item at the given
     * position.
     *
     * @param holder  The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is NumberViewHolder) {
            val numberButton = holder.binding.numberButton
            // Only number positions 0-8 and 10 reach here.
            numberButton.text = holder.keyValues[position].toString()
            numberButton.visibility = View.VISIBLE
            // The click listener reads the key value from this tag, so after recycling it reports
            // the digit of the currently bound position.
            numberButton.tag = holder.keyValues[position]
        }
        holder.bind(customizationOptions)
    }

    /**
     * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
     * an item.
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     *
     * @return A new ViewHolder that holds a View of the given view type.
     * @see .getItemViewType
     * @see .onBindViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            NumberViewHolder.VIEW_TYPE -> {
                val binding = parent.inflateBinding(ItemLayoutNumberBinding::inflate)
                NumberViewHolder(binding, keyValues, numberListener)
            }
            DeleteViewHolder.VIEW_TYPE -> {
                val binding = parent.inflateBinding(ItemLayoutDeleteBinding::inflate)
                DeleteViewHolder(binding, pinLengthHolder, deleteListener)
            }
            FingerprintViewHolder.VIEW_TYPE -> {
                val binding = parent.inflateBinding(ItemLayoutFingerprintBinding::inflate)
                FingerprintViewHolder(binding, fingerprintListener)
            }
            else -> {
                // Only the three types returned by getItemViewType are expected.
                throw IllegalStateException("No ViewHolder for viewType '$viewType'")
            }
        }
    }

    abstract class ViewHolder(protected val rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * Bind values to CustomViewItems
         */
        abstract fun bind(customizationOptions: CustomizationOptions)
    }

    /**
     * Keeps reference to `numberButton` widget
     */
    @SuppressLint("ClickableViewAccessibility")
    class NumberViewHolder(
        val binding: ItemLayoutNumberBinding,
        val keyValues: IntArray,
        private val numberListener: NumberListener?,
    ) : ViewHolder(binding.root) {

        companion object {
            const val VIEW_TYPE = 0
        }

        init {
            binding.numberButtonParent.setOnClickListener {
                numberListener?.onNumberClick((binding.numberButton.tag as Int))
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun bind(customizationOptions: CustomizationOptions) {
            binding.numberButton.setTextColor(customizationOptions.textColor)
            val numberButton = binding.numberButton
            // A null drawable keeps the background from the item layout.
            if (customizationOptions.buttonBackgroundDrawable != null) {
                numberButton.background = customizationOptions.buttonBackgroundDrawable
            }
            // textSize is already in pixels, so it is applied without sp scaling.
            numberButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, customizationOptions.textSize.toFloat())
            val numberButtonParent = binding.numberButtonParent
            val layoutParams = numberButtonParent.layoutParams
            // Spacing goes to the parent cell, not the button. For example, buttonSize 100 and
            // horizontalSpacing 20 give a 120 px wide cell around a 100 px button.
            layoutParams.width = customizationOptions.buttonSize + customizationOptions.horizontalSpacing
            layoutParams.height = customizationOptions.buttonSize + customizationOptions.verticalSpacing
            numberButtonParent.layoutParams = layoutParams
            val buttonLayoutParams = numberButton.layoutParams
            buttonLayoutParams.width = customizationOptions.buttonSize
            buttonLayoutParams.height = customizationOptions.buttonSize
            numberButton.layoutParams = buttonLayoutParams
            // Every bind installs a new touch listener, replacing the previous one.
            numberButtonParent.setOnTouchListener(
                PinButtonTouchListener(
                    this, customizationOptions
                )
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    class DeleteViewHolder(
        val binding: ItemLayoutDeleteBinding,
        val pinLengthHolder: PinLengthHolder,
        private val deleteListener: DeleteListener?,
    ) : ViewHolder(binding.root) {

        companion object {
            const val VIEW_TYPE = 1
        }

        init {
            binding.deleteButton.setOnClickListener {
                deleteListener?.onDeleteClick()
            }
            binding.deleteButton.setOnLongClickListener {
                deleteListener?.onDeleteLongClick()
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }
        }

        override fun bind(customizationOptions: CustomizationOptions) {
            // A null drawable keeps the image from the item layout.
            if (customizationOptions.deleteButtonDrawable != null) {
                binding.deleteButtonImage.setImageDrawable(customizationOptions.deleteButtonDrawable)
            }
            if (customizationOptions.showDeleteButton) {
                binding.deleteButtonImage.visibility = View.VISIBLE
            } else {
                binding.deleteButtonImage.visibility = View.GONE
            }
            // Delete is disabled while the PIN is empty. pinLength is read only at bind time.
            binding.deleteButtonImage.isEnabled = pinLengthHolder.pinLength > 0
        }
    }

    class FingerprintViewHolder(
        val binding: ItemLayoutFingerprintBinding,
        private val fingerprintListener: FingerprintListener?,
    ) : ViewHolder(binding.root) {

        init {
            binding.fingerPrintButton.setClickListenerWithFeedback {
                fingerprintListener?.onFingerprintClick()
            }
        }

        override fun bind(customizationOptions: CustomizationOptions) {
            if (customizationOptions.showFingerprintButton) {
                binding.fingerPrintButton.visibility = View.VISIBLE
                // A null drawable keeps the image from the item layout.
                if (customizationOptions.fingerprintButtonDrawable != null) {
                    binding.fingerPrintButtonImage.setImageDrawable(customizationOptions.fingerprintButtonDrawable)
                }
            } else {
                binding.fingerPrintButton.visibility = View.GONE
            }
        }

        companion object {
            const val VIEW_TYPE = 2
        }
    }

    companion object {
        private const val ITEM_COUNT = 12
    }
}
