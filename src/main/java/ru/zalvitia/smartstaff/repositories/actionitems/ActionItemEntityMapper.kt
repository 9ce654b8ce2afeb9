/*
 * Converts stored action-item rows into display items for the UI. Each row is matched by id to a
 * template from ActionItemRegistry. The row's value string is parsed into that template's fields,
 * in a different way for each id. Rows whose id is unknown, has no template, or yields no usable
 * data come out as null and are dropped from the result, so the output can be shorter than the
 * input.
 */
package ru.zalvitia.smartstaff.repositories.actionitems

import com.google.firebase.messaging.MessagingAnalytics
import common.app.core.storage.local.entity.ActionItemDbModel
import common.app.core.ui.actionitems.ActionItemRegistry
import common.app.core.ui.actionitems.model.ActionItem
import common.app.core.ui.actionitems.model.CalendarStats
import ru.zalvitia.smartstaff.R

class ActionItemEntityMapper {

    fun mapToActionItemEntity(
            actionItemDbModels: List<ActionItemDbModel>
    ): List<ActionItem> {
        return actionItemDbModels
                .map {
                    // Unmatched ids fall to the else branch and are discarded.
                    when (it.id) {
                        "nextHoliday", "chat", "holidaysPlan", "employeeTimeSheet", "myCards", "myTasks" -> {
                            // These ids copy the raw value string unchanged.
                            ActionItemRegistry.findDetails(it.id)?.apply { value = it.value }
                        }
                        "salaryDate" -> {
                            ActionItemRegistry.findDetails(it.id)?.apply {
                                value = try {
                                    // A null value throws on the !!, and any throw is caught, so
                                    // the item shows "-". Text from the last dot onward is cut
                                    // off; a result with no dot stays whole.
                                    MessagingAnalytics.r0(it.value!!).substringBeforeLast('.')
                                } catch (e: Throwable) {
                                    null
                                } ?: "-"
                                // Title and highlight are set even when the value falls back to
                                // "-".
                                titleRes = R.string.action_item_salary_date
                                highlighted = true
                            }
                        }
                        "businessCard" -> {
                            ActionItemRegistry.findDetails(it.id)
                        }
                        "averageSalary" -> {
                            ActionItemRegistry.findDetails(it.id)?.apply { value = it.value }
                        }
                        "myProducts" -> {
                            ActionItemRegistry.findDetails(it.id)?.apply {
                                // Expects a space-separated count and a second number. "1 3" takes
                                // the single-product branch with value "3". "4" or "" take the
                                // plural branch, giving "4" or "-".
                                val productsInfo = it.value?.split(" ") ?: emptyList()
                                val countProducts = productsInfo.getOrNull(0)?.toIntOrNull()
                                val skidsCount = productsInfo.getOrNull(1)?.toIntOrNull()
                                if (countProducts == 1) {
                                    titleRes = R.string.action_item_employee_my_product_title
                                    iconRes = null
                                    rightImageUrl = it.rightImageUrl
                                    value = skidsCount?.toString() ?: "-"
                                } else {
                                    titleRes = R.string.action_item_employee_my_products_title
                                    iconRes = R.drawable.ic_products
                                    rightImageUrl = null
                                    value = countProducts?.toString() ?: "-"
                                }
                            }
                        }
                        "calendar" -> {
                            // Tokens that are not numbers are skipped and at most five are kept.
                            // "1 2 x 3 4 5" gives 1, 2, 3, 4, 5, while "1 2 3" falls back to
                            // CalendarStats().
                            val stats = it.value?.let { string ->
                                val entries = string
                                        .split(" ")
                                        .map(String::trim)
                                        .mapNotNull(String::toFloatOrNull)
                                        .take(5)
                                if (entries.size < 5) {
                                    CalendarStats()
                                } else {
                                    CalendarStats(
                                            entries[0],
                                            entries[1],
                                            entries[2],
                                            entries[3],
                                            entries[4]
                                    )
                                }
                            } ?: CalendarStats()
                            (ActionItemRegistry.registry[it.id] as? ActionItem.CalendarActionItem)
                                    ?.copy()
                                    ?.apply {
                                        // These writes go to a copy, so the template in the
                                        // registry keeps its own fields.
                                        first = stats.first
                                        second = stats.second
                                        third = stats.third
                                        fourth = stats.fourth
                                        fifth = stats.fifth
                                    }
                                    ?.let {
                                        // An item is shown only if its five values sum above zero;
                                        // an all-zero result is dropped.
                                        if (it.first + it.second + it.third + it.fourth + it.fifth > 0f) {
                                            it
                                        } else {
                                            null
                                        }
                                    }

                        }
                        else -> null
                    }
                }
                .mapNotNull { it }
    }
}
