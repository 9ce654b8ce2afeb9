/*
 * Shows boss employees as cards with name, description and an avatar loaded through the app's
 * image loader. setEmployees replaces the whole list and redraws every row.
 */
package ru.zalvitia.smartstaff.ui.colleague.adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.ItemBossBinding
import ru.zalvitia.smartstaff.ui.colleague.model.BossEmployee
import ru.zalvitia.smartstaff.utils.selectImageLoader

/** The colleague's bosses (functional, then organisational) as cards; a tap opens that colleague. */
class BossesRecyclerAdapter(
    private val onItemClick: (BossEmployee) -> Unit,
) : RecyclerView.Adapter<BossesRecyclerAdapter.ViewHolder>() {

    /**
     * The caller's list is copied in, so later changes to it do not reach the adapter.
     */
    private val employees = mutableListOf<BossEmployee>()

    @SuppressLint("NotifyDataSetChanged")
    fun setEmployees(employees: List<BossEmployee>) {
        this.employees.clear()
        this.employees.addAll(employees)
        // No diffing: every visible row rebinds and queues its avatar load again.
        notifyDataSetChanged()
    }

    override fun getItemCount() = employees.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflateBinding(ItemBossBinding::inflate))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val employee = employees[position]
        with(holder.binding) {
            nameTextView.text = employee.fullName
            descriptionTextView.text = employee.description
            // The placeholder and error image are set only when the employee has a default avatar
            // resource.
            val request = ImageRequest.Builder(avatarImageView.context)
                .data(employee.imageUrl)
                .target(avatarImageView)
                .apply { employee.defaultAvatarResId?.let { placeholder(it).error(it) } }
                .build()
            selectImageLoader().enqueue(request)
            // The listener is set again on every bind, so it always refers to the employee in the
            // row now.
            root.setClickListenerWithFeedback { onItemClick(employee) }
        }
    }

    class ViewHolder(val binding: ItemBossBinding) : RecyclerView.ViewHolder(binding.root)
}
