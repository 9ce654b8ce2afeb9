/*
 * Holds catalog selections in a ViewModel so that screens can share them. A stored element is read
 * on demand, one-shot element intents go through a channel, and a Boolean–Int pair is exposed as a
 * flow. Writers call setSelection or shareSelection. Readers use the getters, receive from
 * selectionIntentChannel, or collect salarySelectionFlow.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.catalog.shared

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class CatalogSelectionSharedViewModel : ViewModel() {

    private val mSelectionFlow = MutableStateFlow<IWorkflowCatalogElement?>(null)
    /**
     * Built without a capacity, so it is a rendezvous channel: each send waits until a receiver
     * takes the element.
     */
    private val mSelectionIntentChannel = Channel<IWorkflowCatalogElement>()

    val selectionIntentChannel: ReceiveChannel<IWorkflowCatalogElement> = mSelectionIntentChannel

    private val mSalarySelectionFlow = MutableStateFlow<Pair<Boolean, Int>?>(null)
    /**
     * Drops the nulls written by clearSelection, so collectors see only real pairs. As a
     * StateFlow, it also skips a pair equal to the current one.
     */
    val salarySelectionFlow = mSalarySelectionFlow.filterNotNull()


    /**
     * Resets both stored values; intents already launched toward the channel stay pending.
     */
    fun clearSelection() {
        mSalarySelectionFlow.value = null
        mSelectionFlow.value = null
    }

    fun getSalarySelection(): Int? = mSalarySelectionFlow.value?.second

    fun getSelection(): IWorkflowCatalogElement? = mSelectionFlow.value

    fun setSelection(selection: IWorkflowCatalogElement) {
        mSelectionFlow.value = selection
    }

    fun shareSelection(selection: IWorkflowCatalogElement) {
        // Sending from a coroutine keeps the caller from blocking on the rendezvous channel. The
        // send is cancelled if the ViewModel is cleared first.
        viewModelScope.launch(Dispatchers.IO) {
            mSelectionIntentChannel.send(selection)
        }
    }

    fun shareSelection(selection: Pair<Boolean, Int>) {
        mSalarySelectionFlow.value = selection
    }
}
