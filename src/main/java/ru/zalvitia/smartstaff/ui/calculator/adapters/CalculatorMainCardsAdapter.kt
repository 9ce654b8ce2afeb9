/*
 * Shows calculator cards in a RecyclerView, each row with a logo, title, subtitle and checkbox,
 * and passes taps back through the two lambdas. ListAdapter diffs each submitted list with the
 * callback below, onCreateViewHolder inflates a row, and onBindViewHolder hands its item to bind.
 * Each holder sets its listeners once and keeps the last bound card in a field that the listeners
 * read at tap time, so a recycled row reports the card it now shows.
 */
package ru.zalvitia.smartstaff.ui.calculator.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.request.Disposable
import com.google.android.material.checkbox.MaterialCheckBox
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorCardPresentationModel
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.utils.selectImageLoader

/**
 * Адаптер списка карточек калькулятора
 * @param onClick Лямбда нажатия на карточку, получает id карточки
 * @param onCheck Лямбда отметки карточки, получает id карточки и состояние отметки
 */
class CalculatorMainCardsAdapter(
    private val onClick: (String) -> Unit,
    private val onCheck: (String, Boolean) -> Unit
) : ListAdapter<
        CalculatorCardPresentationModel,
        CalculatorMainCardsAdapter.CalculatorMainCardsViewHolder
        >(
    object : DiffUtil.ItemCallback<CalculatorCardPresentationModel>() {
        override fun areContentsTheSame(
            oldItem: CalculatorCardPresentationModel,
            newItem: CalculatorCardPresentationModel
        ): Boolean =
            oldItem.id == newItem.id && oldItem.title == newItem.title && oldItem.subtitle == newItem.subtitle

        // Identity also includes the title and subtitle, so DiffUtil treats a card whose title
        // changes under the same id as a separate item from the old one.
        override fun areItemsTheSame(
            oldItem: CalculatorCardPresentationModel,
            newItem: CalculatorCardPresentationModel
        ): Boolean =
            oldItem.id == newItem.id && oldItem.title == newItem.title && oldItem.subtitle == newItem.subtitle
    }
) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CalculatorMainCardsViewHolder =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_calculator_card, parent, false)
            .let { CalculatorMainCardsViewHolder(it) }

    override fun onBindViewHolder(
        holder: CalculatorMainCardsViewHolder,
        position: Int
    ) = holder.bind(getItem(position))

    /**
     * Класс-держатель элемента списка
     * @param itemView макет [R.layout.item_calculator_card]
     */
    inner class CalculatorMainCardsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Holds the item from the last bind. It is null before the first bind, so taps on the row
        // or checkbox do nothing until then.
        private var card: CalculatorCardPresentationModel? = null

        // Holds the pending logo load for this holder so the next bind can cancel it.
        private var logoRequest: Disposable? = null

        init {
            itemView.setClickListenerWithFeedback { _: View ->
                card?.id?.let(onClick)
            }
            itemView.findViewById<MaterialCheckBox>(R.id.checkBox).setClickListenerWithFeedback { view: View ->
                card?.let { onCheck(it.id, (view as CompoundButton).isChecked) }
            }
        }

        fun bind(item: CalculatorCardPresentationModel) {
            with(itemView) {
                // The previous load is cancelled first, so that a late result for the card this
                // row showed before cannot overwrite the new card's logo.
                logoRequest?.dispose()
                logoRequest = null
                // The logo is set from the local asset, or cleared when imgAsset is null, so a
                // recycled row never keeps the previous card's picture.
                findViewById<ImageView>(R.id.imgLogo).setImageDrawable(
                    item.imgAsset?.let { assetId -> ContextCompat.getDrawable(context, assetId) }
                )
                item.imgUrl?.let { url ->
                    logoRequest = findViewById<ImageView>(R.id.imgLogo)
                        .load(url, selectImageLoader())
                }
                findViewById<TextView>(R.id.tvTitle).text = item.title
                findViewById<TextView>(R.id.tvSubtitle).text = item.subtitle
                // The check state is reset from the model on every bind, so a recycled row does
                // not keep another card's check.
                findViewById<MaterialCheckBox>(R.id.checkBox).isChecked = item.isSelected
                card = item
            }
        }
    }
}
