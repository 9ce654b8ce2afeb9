/*
 * Shows instruction strings as numbered steps. submitList copies the array and redraws every row,
 * and each row's step number is its position plus one.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class InstructionsAdapter : RecyclerView.Adapter<InstructionStepViewHolder>() {

    private var instructions: List<String> = emptyList()

    fun submitList(instructions: Array<String>) {
        this.instructions = instructions.toList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        InstructionStepViewHolder.create(parent)

    /**
     * Position 0 shows step 1, and position 2 shows step 3.
     */
    override fun onBindViewHolder(holder: InstructionStepViewHolder, position: Int) =
        holder.bind(step = position + 1, text = instructions[position])

    override fun getItemCount(): Int = instructions.size

}
