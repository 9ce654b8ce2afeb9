/*
 * Shows audit records in a RecyclerView: submitted lists are diffed through EqualityDiffCallback,
 * each row inflates a TwoTextBinding, and its holder turns one record into one line of text.
 */
package ru.zalvitia.smartstaff.ui.dss.operations_history.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.TwoTextBinding
import dss.models.DssAuditRecord
import java.text.DateFormat
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.utils.EqualityDiffCallback

/** One row per audit record of the DSS operations history: its date, code and text. */
class DssOperationsHistoryAdapter :
    ListAdapter<DssAuditRecord, DssOperationsHistoryAdapter.ViewHolder>(EqualityDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflateBinding(TwoTextBinding::inflate))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    class ViewHolder(private val binding: TwoTextBinding) : RecyclerView.ViewHolder(binding.rootView) {

        fun bind(record: DssAuditRecord) {
            // getDateTimeInstance uses the default date and time styles of the device's current
            // locale, and formats in the default time zone.
            val date = DateFormat.getDateTimeInstance().format(record.date)
            // Only secondText is filled, with two spaces between the parts; a null text leaves
            // just the date and the bracketed code.
            binding.secondText.text = "$date  [${record.operationCode}]  ${record.text.orEmpty()}"
        }
    }
}
