/*
 * Renders calculator actions as rows with a name, an image from a drawable resource or a URL, and
 * a divider hidden on the final row. A click on a row goes to onActionClick with the item's first
 * OPEN_CARD workflow action. That action is found at bind time and kept in the holder, and the
 * click listener reads it when tapped. Item diffing comes from an anonymous DiffUtil callback
 * passed to the ListAdapter constructor.
 */
package ru.zalvitia.smartstaff.ui.calculator.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemCalculatorActionBinding
import coil.load
import androidx.core.content.ContextCompat
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionRepresentationPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.utils.selectImageLoader

class CalculatorActionAdapter(
        private val onActionClick: (WorkflowActionPresentationModel) -> Unit
) : ListAdapter<CalculatorActionRepresentationPresentationModel, CalculatorActionAdapter.CalculatorActionViewHolder>(object :
    DiffUtil.ItemCallback<CalculatorActionRepresentationPresentationModel>() {

    override fun areItemsTheSame(
        oldItem: CalculatorActionRepresentationPresentationModel,
        newItem: CalculatorActionRepresentationPresentationModel
    ): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: CalculatorActionRepresentationPresentationModel,
        newItem: CalculatorActionRepresentationPresentationModel
    ): Boolean {
        return oldItem.id == newItem.id
    }

}) {

    override fun onBindViewHolder(holder: CalculatorActionViewHolder, position: Int) {
        // isLast is true only for the final position; with 3 items, position 2 gives 2 + 1 == 3.
        holder.bind(getItem(position), position + 1 == itemCount)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CalculatorActionViewHolder =
            CalculatorActionViewHolder(
                    onActionClick,
                    parent.inflateBinding(ItemCalculatorActionBinding::inflate),
            )

    // Not inner, so onCreateViewHolder passes the click callback in through the constructor.
    class CalculatorActionViewHolder(
            private val onActionClick: (WorkflowActionPresentationModel) -> Unit,
            private val binding: ItemCalculatorActionBinding
    ) :
            RecyclerView.ViewHolder(binding.root) {

        private var targetAction: WorkflowActionPresentationModel? = null

        // The listener is set once per holder and reads targetAction at click time, so it follows
        // whichever item was bound last. If that item had no OPEN_CARD action, a click does
        // nothing.
        init {
            itemView.setClickListenerWithFeedback {
                targetAction?.let(onActionClick)
            }
        }

        fun bind(item: CalculatorActionRepresentationPresentationModel, isLast: Boolean = false) {
            // Only the first OPEN_CARD action counts; other action types and later OPEN_CARD
            // entries are ignored.
            targetAction = item.actions.firstOrNull {
                it.type == WorkflowActionPresentationModel.CalculatorActionType.OPEN_CARD
            }
            with(binding) {
                tvActionName.text = item.title

                item.imgAsset?.let { assetDrawableId ->
                    imgAction.setImageDrawable(
                            ContextCompat.getDrawable(
                                    itemView.context,
                                    assetDrawableId
                            )
                    )
                }
                // When both an asset id and a URL are present, the URL request runs second, so
                // imgAction ends up showing the loaded image, or ic_error_gray if the load fails.
                item.imgUrl?.let { imgUrl ->
                    imgAction.load(imgUrl, selectImageLoader()) {
                        error(R.drawable.ic_error_gray)
                    }
                }

                if (isLast) divider.gone()
            }
        }
    }
}
