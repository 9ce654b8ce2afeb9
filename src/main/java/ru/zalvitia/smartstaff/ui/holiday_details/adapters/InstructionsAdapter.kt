/*
 * Holds instruction texts and shows them as numbered steps, replacing the whole list each time
 * submitList is called.
 */
package ru.zalvitia.smartstaff.ui.holiday_details.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class InstructionsAdapter: RecyclerView.Adapter<InstructionStepViewHolder>() {
    private var instructions: List<String> = emptyList()

    override fun onBindViewHolder(holder: InstructionStepViewHolder, position: Int) {
     // Adding one turns the zero-based position into the displayed step, so the first instruction
     // reads 1.
     holder.bind(position + 1,instructions[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructionStepViewHolder = InstructionStepViewHolder.create(parent)

    override fun getItemCount(): Int = instructions.count()

    fun submitList(instructions: Array<String>) {
        this.instructions = instructions.toList()
        // There is no diffing here, so every row is rebound after a new array arrives.
        notifyDataSetChanged()
    }
}
