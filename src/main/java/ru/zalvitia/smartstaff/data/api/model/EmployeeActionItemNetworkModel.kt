/*
 * Bundles string key constants with a serializable request carrying an employee ID and a response
 * carrying an ID.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class EmployeeActionItemNetworkModel {

    companion object {
        const val CALENDAR_KEY = "calendar"
        const val MY_TASKS_KEY = "myTasks"
        const val MY_CARDS_KEY = "myCards"
        const val EMPLOYEE_TIME_SHEET_KEY = "employeeTimeSheet"
        const val HOLIDAYS_PLAN_KEY = "holidaysPlan"
        const val SALARY_KEY = "averageSalary"
        const val SALARY_DATE = "salaryDate"
        const val NEXT_HOLIDAY_KEY = "nextHoliday"
        const val BUSINESS_CARD = "businessCard"
        const val MY_PRODUCTS = "myProducts"
        const val CHAT = "chat"
    }

    @Serializable
    data class Request(
        @SerialName("EmployeeID")
        val employeeId: String,
    )
    @Serializable
    data class Response(
        @SerialName("idButton")
        val id: String,
    )
}
