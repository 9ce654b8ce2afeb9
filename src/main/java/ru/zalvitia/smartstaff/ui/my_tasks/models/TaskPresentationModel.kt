/*
 * Turns holiday-approval records into a flat list for a task screen. The public from(List) runs
 * three steps in order: each record becomes a Task, the tasks are bucketed by notification date,
 * and the buckets are flattened with a DateHeader before each one. Task and DateHeader are the
 * only subclasses of the sealed type, so a consumer can handle both exhaustively.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.models

import android.content.res.Resources

import com.google.firebase.messaging.MessagingAnalytics

import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.SortedMap
import java.util.TreeMap

import o.a.a.e.b.e.HolidayForApprovingDbModel

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate

sealed class TaskPresentationModel {
    companion object {
        const val TYPE_HOLIDAY_FOR_APPROVING = 0

        /**
         * Within one date, tasks keep their input order. Empty input gives an empty list with no
         * headers. Example: records 1, 2, 3 dated D1, D2, D1 with D2 later give [Header D2, task
         * 2, Header D1, task 1, task 3].
         */
        fun from(holidayForApprovingDbModels: List<HolidayForApprovingDbModel>): List<TaskPresentationModel> {
            val tasks = holidayForApprovingDbModels.map { from(it) }
            val groupedTasks = groupTasks(tasks)
            return addTaskGroupHeaders(groupedTasks)
        }

        private fun from(holiday: HolidayForApprovingDbModel): Task {
            // The converted holiday.date becomes the Task's notificationDate, the key that later
            // decides grouping and header order.
            val date = MessagingAnalytics.f0(MessagingAnalytics.t0(holiday.date))
            val startDate = MessagingAnalytics.f0(MessagingAnalytics.t0(holiday.startDate))
            val endDate = MessagingAnalytics.f0(MessagingAnalytics.t0(holiday.endDate))

            return Task(holiday.documentId,
                        holiday.number,
                        holiday.employeePhoto,
                        DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(holiday.employeeName),
                        holiday.employeeName,
                        holiday.position,
                        TYPE_HOLIDAY_FOR_APPROVING,
                        date,
                        startDate,
                        endDate,
                        holiday.status)
        }

        // Groups tasks by notification date, newest date first
        private fun groupTasks(tasks: List<Task>): SortedMap<Date, MutableList<Task>> {
            // The reverse comparator makes the map iterate from the latest date. Tasks share a
            // group only when their Date values compare equal.
            val groupedTasks = TreeMap<Date, MutableList<Task>>(Collections.reverseOrder())
            tasks.forEach { task ->
                if (groupedTasks[task.notificationDate] == null) {
                    groupedTasks[task.notificationDate] = mutableListOf()
                }
                groupedTasks[task.notificationDate]?.add(task)
            }
            return groupedTasks
        }

        private fun addTaskGroupHeaders(groupedTasks: SortedMap<Date, MutableList<Task>>): List<TaskPresentationModel> {
            val result = mutableListOf<TaskPresentationModel>()
            groupedTasks.forEach { (date, tasks) ->
                result.add(DateHeader(date))
                result.addAll(tasks)
            }
            return result
        }
    }

    data class Task(val documentId: String,
                    val number: String,
                    val employeePhotoUrl: String,
                    val defaultAvatarResId: Int,
                    val employeeShortName: String,
                    val position: String,
                    val type: Int,
                    val notificationDate: Date,
                    val startDate: Date,
                    val endDate: Date,
                    val status: String) : TaskPresentationModel() {

        fun getDetails(resources: Resources): String {
            val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            // The start date, the end date and the employee name are passed to the string resource
            // as format arguments, in that order.
            return resources.getString(R.string.my_task_list_holiday_from_to, sdf.format(startDate), sdf.format(endDate), employeeShortName)
        }
    }

    data class DateHeader(val date: Date) : TaskPresentationModel()
}
