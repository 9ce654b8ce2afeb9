/*
 * Binds one instruction row to an inflated instruction layout, showing a step number and its text.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.databinding.ItemHolidayDetailsInstructionBinding

class InstructionStepViewHolder(private val binding: ItemHolidayDetailsInstructionBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * The step is shown exactly as passed, so the caller sets where numbering starts;
     * InstructionsAdapter passes position + 1.
     */
    fun bind(step: Int, text: String) {
        binding.stepTextView.text = step.toString()
        binding.descriptionTextView.text = text
    }

    companion object {

        fun create(
            parent: ViewGroup,
        ) = InstructionStepViewHolder(
            binding = parent.inflateBinding(ItemHolidayDetailsInstructionBinding::inflate)
        )

    }

}
