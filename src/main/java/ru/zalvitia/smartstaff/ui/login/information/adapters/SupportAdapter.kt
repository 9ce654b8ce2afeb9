/*
 * Shows support questions as rows that expand and collapse on tap. setList replaces the whole list
 * and redraws every row. Binding always resets a row to collapsed with its divider shown, then
 * hides the divider on the last row. Whether a row is expanded is kept only in its views, so a
 * redraw or a recycled holder starts collapsed again. onItemClick is called only when a row
 * expands, and it gets the row's adapter position.
 */
package ru.zalvitia.smartstaff.ui.login.information.adapters

import androidx.core.content.ContextCompat
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemSupportBinding
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.login.information.models.QuestionModel

class SupportAdapter(
    private val onItemClick: (Int) -> Unit,
) : RecyclerView.Adapter<SupportAdapter.ViewHolder>() {

    private var currentList: List<QuestionModel> = emptyList()

    override fun getItemCount(): Int = currentList.size

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<QuestionModel>) {
        currentList = list
        // Every row is redrawn, so any expanded row collapses.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(currentList[position])
        // With 3 items, only position 2 matches 3 - 1 and loses its divider. This must run after
        // onBind, which turns the divider back on.
        if (position == currentList.size - 1) {
            holder.hideDivider()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = parent.inflateBinding<ItemSupportBinding>(ItemSupportBinding::inflate)
        return ViewHolder(binding, onItemClick)
    }

    class ViewHolder(
        private val binding: ItemSupportBinding,
        private val onItemClick: (Int) -> (Unit),
    ) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: QuestionModel) {
            binding.tvTitle.text = item.title
            binding.tvDescription.text = item.description
            // Holders are reused, so a holder that last showed the final row would otherwise keep
            // its divider hidden.
            binding.divider.visibility = View.VISIBLE
            binding.tvDescription.gone()
            binding.ivPointer.setImageDrawable(ContextCompat.getDrawable(BasicApp.context, R.drawable.ic_pointer_down))

        }

        init {
            // The listener is set once per holder and reads the visibility of the description, not
            // the bound item, to decide which way to toggle.
            binding.root.setClickListenerWithFeedback {
                if (binding.tvDescription.isVisible) {
                    binding.tvDescription.gone()
                    val context = BasicApp.context
                    binding.ivPointer.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pointer_down))
                } else {
                    binding.tvDescription.visible()
                    val context = BasicApp.context
                    binding.ivPointer.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pointer_up))
                    // absoluteAdapterPosition can be RecyclerView.NO_POSITION if the holder is no
                    // longer bound to an item.
                    onItemClick(absoluteAdapterPosition)
                }
            }

        }

        fun hideDivider() {
            binding.divider.visibility = View.GONE
        }
    }
}
