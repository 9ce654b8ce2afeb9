/*
 * Switches the topic screen between a lightened state for one message and the normal state.
 * lighten and dim both start by removing every LightenMessageItemDecoration, so at most one is
 * attached at a time. Saving reads the lightened seq back from that decoration.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.view.delegate

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.StateFlow
import ru.zalvitia.smartstaff.databinding.FragmentTopicBinding
import ru.zalvitia.smartstaff.ui.chat.topic.view.LightenMessageItemDecoration

/**
 * While a message's action menu is open, everything but that message is shaded: the list through
 * [LightenMessageItemDecoration], the toolbar through its dimmed overlay. The shaded state survives
 * recreation through [store] and [restore].
 */
object LightenMessageDelegate {
    private const val KEY_LIGHTENED_MESSAGE_SEQ = "LIGHTENED_MESSAGE_SEQ"

    fun lighten(binding: FragmentTopicBinding, messageSeq: Int) {
        removeDecorations(binding.messagesRecyclerView)
        binding.messagesRecyclerView.addItemDecoration(LightenMessageItemDecoration(messageSeq))
        binding.toolbarLayout.dimmedToolbarView.isVisible = true
        binding.scrollDownButton.isVisible = false
    }

    fun dim(binding: FragmentTopicBinding, scrollDownButtonVisibilityFlow: StateFlow<Boolean>) {
        removeDecorations(binding.messagesRecyclerView)
        binding.toolbarLayout.dimmedToolbarView.isVisible = false
        // lighten hides the scroll-down button, so leaving the lightened state puts it back from
        // the flow's current value instead of leaving it hidden.
        binding.scrollDownButton.isVisible = scrollDownButtonVisibilityFlow.value
    }

    fun store(outState: Bundle, recyclerView: RecyclerView) {
        // Nothing is written when no message is lightened, so restore then leaves the screen
        // unchanged.
        decorations(recyclerView).firstOrNull()?.let { outState.putInt(KEY_LIGHTENED_MESSAGE_SEQ, it.messageSeq) }
    }

    fun restore(savedInstanceState: Bundle?, binding: FragmentTopicBinding) {
        // A null Bundle or a missing key means no lightened message was saved.
        if (savedInstanceState?.containsKey(KEY_LIGHTENED_MESSAGE_SEQ) == true) {
            lighten(binding, savedInstanceState.getInt(KEY_LIGHTENED_MESSAGE_SEQ))
        }
    }

    private fun decorations(recyclerView: RecyclerView) =
        (0 until recyclerView.itemDecorationCount).map { recyclerView.getItemDecorationAt(it) }
            .filterIsInstance<LightenMessageItemDecoration>()

    private fun removeDecorations(recyclerView: RecyclerView) {
        decorations(recyclerView).forEach(recyclerView::removeItemDecoration)
    }
}
