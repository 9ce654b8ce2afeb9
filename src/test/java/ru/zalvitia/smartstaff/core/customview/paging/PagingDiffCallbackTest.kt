/*
 * Runs DiffUtil over PagingDiffCallback to check that it defers to each item's own identity and
 * content rules.
 */
package ru.zalvitia.smartstaff.core.customview.paging

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import org.junit.Assert.assertEquals
import org.junit.Test

class PagingDiffCallbackTest {

    /**
     * Rows match by id alone, and their contents are the same only when both id and text are
     * equal, through data-class equality.
     */
    private data class Row(val id: Int, val text: String) : DiffableItem {
        override fun areItemsTheSame(item: DiffableItem) = item is Row && item.id == id
        override fun areContentsTheSame(item: DiffableItem) = item == this
    }

    @Test
    fun diffFollowsTheItemsOwnIdentityAndContentRules() {
        val events = mutableListOf<String>()
        DiffUtil.calculateDiff(
            PagingDiffCallback(listOf(Row(1, "a"), Row(2, "b")), listOf(Row(2, "c"), Row(3, "d")))
        ).dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) { events += "insert $position" }
            override fun onRemoved(position: Int, count: Int) { events += "remove $position" }
            override fun onMoved(fromPosition: Int, toPosition: Int) { events += "move" }
            override fun onChanged(position: Int, count: Int, payload: Any?) { events += "change $position" }
        })
        // Old list [1a, 2b], new list [2c, 3d]. Row 3 is inserted at 2, row 2 keeps its id but its
        // text changed at 1, and row 1 is removed at 0. DiffUtil reports these from the end
        // backwards.
        assertEquals(listOf("insert 2", "change 1", "remove 0"), events)
    }
}
