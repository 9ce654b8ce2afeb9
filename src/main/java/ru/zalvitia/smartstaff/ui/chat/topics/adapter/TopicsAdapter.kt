/*
 * Shows topics in a RecyclerView, creating a TopicViewHolder per row from item_topic and passing
 * the click and swipe callbacks to it. Rows are keyed by each item's topic.topic string, which
 * getKey and getPosition map to and from positions. The adapter remembers the last swiped-open
 * topic, and when another row opens it rebinds the old row with the CLOSE_SWIPED_TOPIC payload.
 * Payload binds hand those payloads to the holder, and full binds hand it an empty list.
 */
package ru.zalvitia.smartstaff.ui.chat.topics.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import kotlinx.coroutines.CoroutineScope
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.KeyedAdapter
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.ui.chat.topics.models.TopicPresentationModel

class TopicsAdapter(
    private val coroutineScope: CoroutineScope,
    private val onItemClickListener: (TopicPresentationModel) -> Unit,
    private val onTopicDeleteClickListener: (TopicPresentationModel) -> Unit,
    private val onTopicMuteClickListener: (TopicPresentationModel) -> Unit,
    private val onTopicPinClickListener: (TopicPresentationModel) -> Unit,
) : ListAdapter<TopicPresentationModel, TopicViewHolder>(
    TopicPresentationModel.diffUtil,
), KeyedAdapter<String> {

    /**
     * Held as the item rather than a position, so list updates do not make it stale; it is
     * replaced on each swipe and never cleared here.
     */
    private var swipedTopic: TopicPresentationModel? = null

    override fun getKey(position: Int): String? {
        // Any out-of-range position, including every position of an empty list, gives null instead
        // of failing in getItem.
        if (position !in 0 until itemCount) return null
        return getItem(position).topic.topic
    }

    override fun getPosition(key: String): Int {
        // Gives -1 when no row has the key; if keys repeat, the first match wins.
        return currentList.indexOfFirst { it.topic.topic == key }
    }

    // Closes the previously swiped topic when a different one is swiped open
    private val onSwipeOpened: (topic: TopicPresentationModel) -> Unit = { topic ->
        if (swipedTopic?.topic?.topic != topic.topic.topic) {
            swipedTopic?.let { previousSwipedTopic ->
                val index = currentList.indexOfFirst { it.topic.topic == previousSwipedTopic.topic.topic }
                // Looked up by key because the old row may have moved or been removed since it
                // opened; the payload asks for a partial rebind of that row only.
                if (index != -1) notifyItemChanged(index, CLOSE_SWIPED_TOPIC)
            }
        }
        swipedTopic = topic
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        return TopicViewHolder(
            coroutineScope = coroutineScope,
            onItemClickListener = onItemClickListener,
            onSwipeOpened = onSwipeOpened,
            onDeleteClickListener = onTopicDeleteClickListener,
            onMuteClickListenerListener = onTopicMuteClickListener,
            onPinClickListenerListener = onTopicPinClickListener,
            view = parent.inflateLayout(R.layout.item_topic),
        )
    }

    override fun onViewRecycled(holder: TopicViewHolder) {
        super.onViewRecycled(holder)
        holder.onViewRecycled()
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            holder.onBind(topic = getItem(position), payloads = payloads)
        } else {
            // With no payloads, super falls through to the two-argument overload below, which does
            // a full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        holder.onBind(topic = getItem(position), payloads = emptyList())
    }

    companion object {

        const val CLOSE_SWIPED_TOPIC = "CLOSE_SWIPED_TOPIC"
    }
}
