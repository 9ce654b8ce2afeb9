/*
 * Serializable seq range for deleting messages, with helpers that convert between seq lists,
 * Kotlin ranges and these models.
 */
package ru.zalvitia.smartstaff.data.chat.models.common

import kotlinx.serialization.Serializable

@Serializable
data class DeleteMessageRangeNetworkModel(val low: Int? = null, val hi: Int? = null) {

    fun toRange(): IntRange {
        val from = low ?: 1
        // hi is exclusive: low 3 with hi 6 gives 3..5; a missing hi yields the single seq from,
        // and a missing low starts at 1.
        val to = hi?.let { it - 1 } ?: from
        return from..to
    }

    companion object {
        /**
         * Собирает уникальные отсортированные seq в непрерывные диапазоны.
         * Верхняя граница каждого диапазона в него не входит.
         */
        private fun createDeleteRanges(seqList: List<Int>): List<IntRange> {
            if (seqList.isEmpty()) return emptyList()

            val newSeqList = seqList.toSet().sorted()
            val resultList = mutableListOf<IntRange>()
            var m = newSeqList.first()
            var previous = m
            for (current in newSeqList) {
                // A gap closes the current run with an exclusive end: seqs 1, 2, 3, 7 give 1..4
                // and 7..8.
                if (current > previous + 1) {
                    resultList.add(m..(previous + 1))
                    m = current
                }
                previous = current
            }
            resultList.add(m..(previous + 1))
            return resultList
        }

        /**
         * range.last is stored as hi unchanged, so it works as the exclusive end only for ranges
         * built that way, as createDeleteRanges does.
         */
        fun from(range: IntRange) = DeleteMessageRangeNetworkModel(range.first, range.last)

        fun from(ranges: List<IntRange>): List<DeleteMessageRangeNetworkModel> = ranges.map { from(it) }

        fun fromSeqList(messageSeqList: List<Int>): List<DeleteMessageRangeNetworkModel> =
            from(createDeleteRanges(messageSeqList))

        fun List<DeleteMessageRangeNetworkModel>.toMessageSeqList(): List<Int> {
            // Expands each model into its seqs in list order; duplicates across models are kept.
            return map { it.toRange() }.flatten()
        }
    }
}
