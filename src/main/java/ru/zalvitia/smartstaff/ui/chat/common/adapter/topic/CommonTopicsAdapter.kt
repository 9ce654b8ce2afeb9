package ru.zalvitia.smartstaff.ui.chat.common.adapter.topic

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.KeyedAdapter
import ru.zalvitia.smartstaff.core.ui.itemdecoration.SectionDividerDecoration
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx()
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.ui.chat.common.adapter.topic.model.TopicPresentationModel

import androidx.recyclerview.selection.SelectionTracker

class CommonTopicsAdapter(private val onItemClick: (TopicPresentationModel) -> Unit) :
    ListAdapter<TopicPresentationModel, TopicViewHolder>(TopicPresentationModel.diffUtil),
    KeyedAdapter<String> {
    var selectionTracker: SelectionTracker<String>? = null

    companion object {
        fun createDividerItemDecoration(context: Context) = SectionDividerDecoration(
            context = context,
            sectionMarginStart = 64.dpToPx()
        )
    }

    // region Implementation KeyedAdapter
    override fun getKey(position: Int): String? =
        currentList.getOrNull(position)?.topic

    override fun getPosition(key: String): Int =
        currentList.indexOfFirst { it.topic == key }
    // endregion

    // region Overrides
    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) = holder.onBind(
        model = getItem(position)
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TopicViewHolder(
        view = parent.inflateLayout(R.layout.item_common_topic),
        selectionTracker = selectionTracker,
        onItemClick = onItemClick
    )
    // endregion
}
