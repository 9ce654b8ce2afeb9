/*
 * Shows the four quarters as a row of badges and tracks which one is selected, starting with the
 * first. Each view holder gets two callbacks. The first is this adapter's private updater, which
 * stores the tapped quarter and redraws every badge. The second is the optional external listener,
 * which is called after it. A badge is activated only when its quarter equals selectedQuarter.
 */
package ru.zalvitia.smartstaff.ui.product_detail.adapters.product_charts

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.BadgeStatefulBinding
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.ui.product_detail.models.QuarterNumber
import ru.zalvitia.smartstaff.ui.product_detail.models.QuarterNumber.FOUR
import ru.zalvitia.smartstaff.ui.product_detail.models.QuarterNumber.ONE
import ru.zalvitia.smartstaff.ui.product_detail.models.QuarterNumber.THREE
import ru.zalvitia.smartstaff.ui.product_detail.models.QuarterNumber.TWO

class ChooseQuarterAdapter(
    private val onQuarterSelected: ((QuarterNumber) -> Unit)? = null
) : RecyclerView.Adapter<ChooseQuarterViewHolder>() {

    private val quarters = listOf(ONE, TWO, THREE, FOUR)

    /**
     * This has a public setter, but setting it directly does not notify the adapter, so the
     * visible badges change only on the next bind.
     */
    var selectedQuarter = quarters[0]

    /**
     * Redraws all four items so the old badge is deactivated along with the new one being
     * activated.
     */
    private fun updateSelectedQuarter(quarterNumber: QuarterNumber) {
        selectedQuarter = quarterNumber
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = quarters.size

    override fun onBindViewHolder(holder: ChooseQuarterViewHolder, position: Int) {
        val quarter = quarters[position]
        holder.bind(quarter, quarter == selectedQuarter)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChooseQuarterViewHolder {
        val binding = parent.inflateBinding(BadgeStatefulBinding::inflate)
        return ChooseQuarterViewHolder(binding, this::updateSelectedQuarter, onQuarterSelected)
    }
}
