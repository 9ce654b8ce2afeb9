/*
 * Turns payroll database records into month-by-month salary list items. map clears two month-keyed
 * maps and fills them from accrued/withheld records, social payments and timesheets. Each record
 * is keyed by a Calendar cut down to the first day of its month. convertToSalaryMonthItems then
 * builds one SalaryMonthItem for each month that has content items. Within a month the rows are
 * summary totals, a bold divider, the appearance timesheet, then the fixed groups in order, then
 * any other groups. The maps live on the instance, so one mapper serves one map call at a time.
 */
package ru.zalvitia.smartstaff.ui.salary.mappers

import java.util.Calendar
import java.util.Date
import ru.zalvitia.smartstaff.core.utils.parseDateOrNull
import ru.zalvitia.smartstaff.ui.salary.model.SalaryContentItem
import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem
import ru.zalvitia.smartstaff.ui.salary.model.SecondarySalaryContentItem
import app.payroll.db.AccruedHostedDbModel
import app.payroll.db.PaymentDbModel
import app.payroll.db.PayrollDbModel
import app.payroll.db.SocialPaymentDbModel
import app.payroll.db.TimeDbModel
import app.payroll.db.TimeSheetDbModel

class PayrollDbModelToPresentationModelMapper {

    /**
     * This map keeps insertion order, so months come out in the order first seen, with accrued
     * records ahead of social payments, not sorted by date.
     */
    private val monthContentItemsMap = mutableMapOf<Calendar, MutableList<SecondarySalaryContentItem>>()
    /**
     * These are timesheet entries for each month. A month that appears only here produces no
     * SalaryMonthItem.
     */
    private val monthTimeSheetItemsMap = mutableMapOf<Calendar, MutableList<TimeDbModel>>()

    // группы, выводимые первыми, в этом порядке
    private val groupOrderList = listOf(ACCRUED_GROUP_NAME, WITHHELD_GROUP_NAME, FEE_GROUP_NAME)

    private fun addToMonthContentItemsMap(
        calendar: Calendar,
        contentItem: SecondarySalaryContentItem
    ) {
        monthContentItemsMap.getOrPut(calendar) { mutableListOf() }.add(contentItem)
    }

    private fun addToMonthTimeSheetItemsMap(
        calendar: Calendar,
        contentItem: TimeSheetDbModel
    ) {
        // Several timesheets in the same month have their entries joined into one list.
        // getTimeSheet later takes the first appearance entry from it.
        monthTimeSheetItemsMap.getOrPut(calendar) { mutableListOf() }.addAll(contentItem.timeList)
    }

    private fun convertToGroupToSalaryItemMap(
        secondaryContentItems: List<SecondarySalaryContentItem>
    ): MutableMap<String, MutableList<SalaryContentItem.Content>> {
        // Groups keep their first-appearance order, and that order decides where groups missing
        // from groupOrderList are placed.
        val mutableGroupMap = mutableMapOf<String, MutableList<SalaryContentItem.Content>>()
        secondaryContentItems.forEach { secondaryContentItem ->
            val group = mutableGroupMap.getOrPut(secondaryContentItem.group) {
                mutableListOf()
            }
            group.add(
                SalaryContentItem.Content(
                    name = secondaryContentItem.content,
                    amount = secondaryContentItem.amount
                )
            )
        }
        return mutableGroupMap
    }

    private fun convertToSalaryContentItems(
        secondaryContentItems: List<SecondarySalaryContentItem>
    ): MutableList<SalaryContentItem> {
        val mutableGroupMap = convertToGroupToSalaryItemMap(secondaryContentItems)
        val itemList = mutableListOf<SalaryContentItem>()

        // The fixed groups go first. For example, a group with three items yields Group, item,
        // ThinDivider, item, ThinDivider, item, with no divider after the last item.
        groupOrderList.forEach { groupName ->
            val group = mutableGroupMap[groupName] ?: mutableListOf()
            if (group.isNotEmpty()) {
                itemList.add(SalaryContentItem.Group(groupName))
                group.forEachIndexed { position, item ->
                    itemList.add(item)
                    if (position + 1 < group.size) {
                        itemList.add(SalaryContentItem.ThinDivider)
                    }
                }
                // Removing the group here stops the second loop from emitting it again.
                mutableGroupMap.remove(groupName)
            }
        }

        // The loop runs over a copy because removing from mutableGroupMap while iterating its own
        // entries would throw ConcurrentModificationException.
        mutableGroupMap.toMap().entries.forEach { (groupName, group) ->
            itemList.add(SalaryContentItem.Group(groupName))

            group.forEachIndexed { position, item ->
                itemList.add(item)
                if (position + 1 < group.size) {
                    itemList.add(SalaryContentItem.ThinDivider)
                }
            }
            mutableGroupMap.remove(groupName)
        }

        return itemList
    }

    private fun convertToSalaryMonthItems(
        monthContentItemsMap: Map<Calendar, List<SecondarySalaryContentItem>>,
        monthTimeSheetItemsMap: Map<Calendar, List<TimeDbModel>>,
        isShownPrivateData: Boolean
    ): List<SalaryMonthItem> {
        val salaryMonthItems = mutableListOf<SalaryMonthItem>()

        monthContentItemsMap.entries.forEach { (calendar, secondaryContentItems) ->
            val year = calendar.get(Calendar.YEAR)
            val monthNumber = calendar.get(Calendar.MONTH)
            val totalMonthAmount = getTotalMonthAmount(secondaryContentItems)

            val salaryContentItems = convertToSalaryContentItems(secondaryContentItems)
            // The header rows go in at indices 0 to 2, so GeneralData, BoldDivider and TimeSheet
            // come before all group rows.
            salaryContentItems.add(0, getMonthGeneralData(secondaryContentItems))
            salaryContentItems.add(1, SalaryContentItem.BoldDivider)
            // A month with no timesheet gets a TimeSheet with all values set to zero.
            salaryContentItems.add(2, getTimeSheet(monthTimeSheetItemsMap[calendar]))
            salaryMonthItems.add(
                SalaryMonthItem(
                    year = year,
                    monthNumber = monthNumber,
                    chargesSum = totalMonthAmount,
                    chargesItems = salaryContentItems,
                    isShownPrivateData = isShownPrivateData
                )
            )
        }

        return salaryMonthItems
    }

    private fun getMonthGeneralData(
        secondaryContentItems: List<SecondarySalaryContentItem>
    ): SalaryContentItem.GeneralData {
        // Amounts in groups other than the three known ones are ignored. Each total is cut toward
        // zero when converted to Int, so 1500.75 becomes 1500.
        var accrued = 0f
        var withheld = 0f
        var fee = 0f
        secondaryContentItems.forEach { secondaryContentItem ->
            when (secondaryContentItem.group) {
                ACCRUED_GROUP_NAME -> accrued += secondaryContentItem.amount
                WITHHELD_GROUP_NAME -> withheld += secondaryContentItem.amount
                FEE_GROUP_NAME -> fee += secondaryContentItem.amount
            }
        }
        return SalaryContentItem.GeneralData(
            payoff = accrued.toInt(),
            withheld = withheld.toInt(),
            fee = fee.toInt()
        )
    }

    private fun getTimeSheet(timeSheetModels: List<TimeDbModel>?): SalaryContentItem.TimeSheet {
        // The first entry whose typeOfTime equals APPEARANCE_GROUP_NAME is used, and its hours are
        // cut to Int. A null list or no match yields all zeros.
        return timeSheetModels
            ?.firstOrNull { it.typeOfTime == APPEARANCE_GROUP_NAME }
            ?.let {
                SalaryContentItem.TimeSheet(
                    days = it.days,
                    hours = it.hours.toInt(),
                    allWorkDays = it.workDaysInMouth
                )
            }
            ?: SalaryContentItem.TimeSheet(days = 0, hours = 0, allWorkDays = 0)
    }

    private fun getTotalMonthAmount(
        secondaryContentItems: List<SecondarySalaryContentItem>
    ): Float {
        // The net amount is accrued minus withheld, and fees are not counted. For example, accrued
        // 50000 and withheld 6500 give 43500.
        var totalAmount = 0f
        secondaryContentItems.forEach { secondaryContentItem ->
            when {
                secondaryContentItem.group == ACCRUED_GROUP_NAME ->
                    totalAmount += secondaryContentItem.amount
                secondaryContentItem.group == WITHHELD_GROUP_NAME ->
                    totalAmount -= secondaryContentItem.amount
            }
        }
        return totalAmount
    }

    /**
     * Moves the date to midnight on the first day of its month in the default time zone. Every
     * date in the same month then gives an equal Calendar that works as a map key. For example, 17
     * March 14:25:09 becomes 1 March 00:00:00.000.
     */
    private fun getYearAndMonthCalendar(date: Date): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.clear(Calendar.MILLISECOND)
        calendar.clear(Calendar.SECOND)
        calendar.clear(Calendar.MINUTE)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        return calendar
    }

    /**
     * The Boolean is passed unchanged to each SalaryMonthItem as isShownPrivateData.
     */
    fun map(payrollData: Pair<Boolean, PayrollDbModel>): List<SalaryMonthItem> {
        val (isShownPrivateData, payrollModel) = payrollData

        // Clearing the maps keeps each call free of data left from the previous call.
        monthContentItemsMap.clear()
        monthTimeSheetItemsMap.clear()

        payrollModel.accruedHostedModels.forEach { accruedHostedDbModel ->
            val date = accruedHostedDbModel.date.parseDateOrNull() ?: return@forEach
            val calendar = getYearAndMonthCalendar(date)
            val contentItem = SecondarySalaryContentItem(
                content = accruedHostedDbModel.content,
                group = accruedHostedDbModel.group,
                amount = accruedHostedDbModel.amount
            )
            addToMonthContentItemsMap(calendar, contentItem)
        }

        payrollModel.socialPaymentModels.forEach { socialPaymentDbModel ->
            val date = socialPaymentDbModel.date.parseDateOrNull() ?: return@forEach
            val calendar = getYearAndMonthCalendar(date)
            // Every social payment is filed under FEE_GROUP_NAME, one content row per payment.
            socialPaymentDbModel.payments.forEach { payment ->
                val contentItem = SecondarySalaryContentItem(
                    content = payment.name,
                    group = FEE_GROUP_NAME,
                    amount = payment.value
                )
                addToMonthContentItemsMap(calendar, contentItem)
            }
        }

        payrollModel.timeSheetModels.forEach { timeSheetModel ->
            val date = timeSheetModel.date.parseDateOrNull() ?: return@forEach
            val calendar = getYearAndMonthCalendar(date)
            addToMonthTimeSheetItemsMap(calendar, timeSheetModel)
        }

        return convertToSalaryMonthItems(monthContentItemsMap, monthTimeSheetItemsMap, isShownPrivateData)
    }

    companion object {
        private const val ACCRUED_GROUP_NAME = "Начислено"
        private const val APPEARANCE_GROUP_NAME = "Явка"
        private const val WITHHELD_GROUP_NAME = "Удержано"
        private const val FEE_GROUP_NAME = "Взносы"
    }

}
