package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.runtime.State
import androidx.compose.ui.layout.SubcomposeSlotReusePolicy
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.provider.ContentTypeProvider

/**
 * An implementation of [SubcomposeSlotReusePolicy] that keeps a limited number
 * of reusable slots per content type.
 */
internal class FreeLazyGridItemReusePolicy(
    private val contentProvider: State<FreeLazyGridScopeImpl>,
) : SubcomposeSlotReusePolicy {
    companion object {
        private const val DEFAULT_ITEMS_TO_REUSE_PER_TYPE = 7
    }

    /**
     * Counts retained slots per content type; it only holds meaning within one getSlotsToRetain
     * pass, which clears it first.
     */
    private val countPerType = mutableMapOf<Any?, Int>()

    override fun areCompatible(slotId: Any?, reusableSlotId: Any?): Boolean {
        // Without a content type provider, any slot may reuse any other; with one, only slots
        // whose types are equal, nulls included, are compatible.
        val contentTypeProvider = contentProvider.value.contentTypeProvider ?: return true

        val typeSlotId = contentTypeProvider.getType(slotId)
        val typeReusableSlotId = contentTypeProvider.getType(reusableSlotId)

        return typeSlotId == typeReusableSlotId
    }

    override fun getSlotsToRetain(slotIds: SubcomposeSlotReusePolicy.SlotIdsSet) {
        countPerType.clear()

        val iterator = slotIds.iterator()

        val contentTypeProvider: ContentTypeProvider? = contentProvider.value.contentTypeProvider

        while (iterator.hasNext()) {
            val slotId = iterator.next()
            // With no provider, all slots share the null type and the default limit of 7.
            val type = contentTypeProvider?.getType(slotId)

            val count = countPerType[type] ?: 0

            val itemsToReuse = contentTypeProvider?.getItemsToReuse(type) ?: DEFAULT_ITEMS_TO_REUSE_PER_TYPE
            // Slots past the limit are removed from the set so they are not kept. With a limit of
            // 7, the first seven of a type stay and the eighth onward go; a limit of 0 drops every
            // slot of that type.
            if (count == itemsToReuse) {
                iterator.remove()
            } else {
                countPerType[type] = count + 1
            }
        }
    }
}
