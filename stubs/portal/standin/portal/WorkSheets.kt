// Stand-in portal, part of Work: salary and payslips, the time sheet, its team chart, event types and new events, discount
// cards. Seed: work.json.
package standin.portal

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

/** A plain answer, not wrapped in BaseResponse (the time sheet and discount calls read the bare JSON). */
fun bare(data: Any?) = Reply(200, json.toJson(data))

/** A one-page PDF with the given lines (Latin text, Helvetica). */
fun pdf(lines: List<String>): String {
    val text = lines.mapIndexed { i, line -> "BT /F1 12 Tf 50 ${780 - 20 * i} Td (${line.replace("(", "\\(").replace(")", "\\)")}) Tj ET" }.joinToString("\n")
    val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${text.length} >>\nstream\n$text\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString()
}

@Suppress("UNCHECKED_CAST")
fun Portal.registerSheets() {
    val seed = load("work.json") as Obj
    val people = employees()
    val today = LocalDate.now()
    val payslips = seed["payslips"] as Map<String, List<List<Any>>>
    val social = seed["socialPayments"] as Map<String, List<List<Any>>>
    val types = (seed["eventTypes"] as List<Obj>).associate { it["ID"] as String to it["Name"] as String }
    /** Time-sheet events: an employee, a type and a range of days. */
    val events = seed["events"].objects().map {
        mutableMapOf("employeeId" to it["employeeId"], "type" to it["type"],
            "from" to today.plusDays((it["from"] as Number).toLong()), "to" to today.plusDays((it["to"] as Number).toLong()))
    }.toMutableList()
    fun range(it: Map<String, Any?>) = it["from"] as LocalDate to it["to"] as LocalDate
    /** The event types that keep an employee from work. */
    val absenceTypes = listOf("vacation", "sick", "dayoff")

    fun months() = (1 until today.monthValue).map { YearMonth.of(today.year, it) }
    /** Own payslips, or a subordinate's for their manager; anyone else's is refused. */
    fun payroll(userId: String?, employeeId: String?): Reply {
        val id = employeeId ?: userId
        val employee = people[id] ?: return notFound("Employee")
        if (id != userId && employee["managerId"] != userId) return fail(403, "accessDenied", "Расчётные листы этого сотрудника вам недоступны")
        return ok(mapOf(
            "accruedHosted" to months().flatMap { month ->
                payslips[id].orEmpty().map { (group, content, sum) ->
                    mapOf("period" to month.atDay(1).stamp(), "groupCharges" to group, "chargeContent" to content, "summ" to sum, "persNumber" to "00${id!!.drop(1)}")
                }
            },
            "timeSheet" to months().map { month ->
                val workDays = (1..month.lengthOfMonth()).map { month.atDay(it) }.filter { it.dayOfWeek < DayOfWeek.SATURDAY }
                // the days worked: the weekdays that none of the employee's absences (as the time sheet counts them) covers
                val days = workDays.count { day -> events.none { it["employeeId"] == id && it["type"] in absenceTypes &&
                    day in range(it).first..range(it).second } }
                mapOf("Month" to month.atDay(1).stamp(), "WorkDays" to workDays.size,
                    "TimeList" to listOf(mapOf("TypeOfTime" to "Явка", "Days" to days, "Hours" to 8.0 * days)))
            },
            "socialPayment" to months().map { month ->
                mapOf("Month" to month.atDay(1).stamp(), "PaymentList" to social[id].orEmpty().map { (name, value) -> mapOf("NamePayment" to name, "ValuePayment" to value) })
            }))
    }
    // Payslips, the month's payslip as PDF and the next pay day
    api.get("v5/salary/settlements") { call -> payroll(call.userId, call.query("employeeId")) }
    api.get("v5/salary/sheet") { call ->
        val month = dateOf(call.query("date")) ?: return@get Forms.required("date", "Месяц")
        val lines = payslips[call.userId].orEmpty()
        if (YearMonth.from(month) !in months()) return@get notFound("Payslip")
        Reply(200, pdf(listOf("Payslip ${YearMonth.from(month)}", "Employee ${call.userId}") + lines.map { (group, _, sum) ->
            "${if (group == "Начислено") "Accrued" else "Withheld"}: $sum RUB"
        } + "Total: ${lines.sumOf { (group, _, sum) -> (sum as Number).toDouble() * if (group == "Начислено") 1 else -1 }} RUB"),
            mapOf("Content-Type" to "application/pdf"))
    }
    api.get("v6/salary/date") { _ ->
        val days = seed["salaryDays"] as Map<String, Number>
        val next = days.map { (type, day) ->
            type to today.withDayOfMonth(day.toInt()).let { if (it.isBefore(today)) it.plusMonths(1) else it }
        }.minBy { it.second }
        ok(mapOf("type" to next.first, "date" to next.second.stamp()))
    }

    fun event(it: Map<String, Any?>) = mapOf("TypeOfDayId" to it["type"], "TypeOfDay" to types[it["type"]])
    // An employee's month sheets: days off, absences and the days each event covers
    api.post("getTimeSheet") { call ->
        val request = call.obj()
        val id = request["EmployeeID"] as String?
        if (id !in people) return@post notFound("Employee")
        val start = dateOf(request["DateStart"] as String?) ?: return@post Forms.required("DateStart", "Начало")
        val end = dateOf(request["DateEnd"] as String?) ?: return@post Forms.required("DateEnd", "Конец")
        val own = events.filter { it["employeeId"] == id }
        bare(generateSequence(YearMonth.from(start)) { it.plusMonths(1) }.takeWhile { !it.isAfter(YearMonth.from(end)) }.map { month ->
            val days = (1..month.lengthOfMonth()).map { month.atDay(it) }
            val marked = days.flatMap { day -> own.filter { day in range(it).first..range(it).second }.map { day to it } }
            val absent = marked.count { (day, it) -> day.dayOfWeek < DayOfWeek.SATURDAY && it["type"] in absenceTypes }
            mapOf("Month" to month.atDay(1).stamp(), "AllTime" to days.size, "Weekend" to days.count { it.dayOfWeek >= DayOfWeek.SATURDAY },
                "Holidays" to absent, "Deviation" to absent,
                "TimeList" to marked.map { (day, it) -> event(it) + ("DateMonth" to day.stamp()) })
        }.toList())
    }
    // The team chart: the user's department and the people they manage, each with their events in the range
    api.post("getTimeSheetGanta") { call ->
        val request = call.obj()
        val start = dateOf(request["DateStart"] as String?) ?: return@post Forms.required("DateStart", "Начало")
        val end = dateOf(request["DateEnd"] as String?) ?: return@post Forms.required("DateEnd", "Конец")
        val me = people[call.userId] ?: return@post notFound("Employee")
        val department = me["department"] as Obj
        val team = people.values.filter { (it["department"] as Obj)["id"] == department["id"] || it["managerId"] == call.userId }
        bare(mapOf("DateStart" to start.stamp(), "DateEnd" to "${end}T23:59:59", "Department" to department["name"], "DepartmentGUID" to department["id"],
            "Staff" to team.map { person ->
                mapOf("EmployeeGUID" to person["id"], "EmployeeFullName" to person["name"],
                    "TimeList" to events.filter { it["employeeId"] == person["id"] && !range(it).second.isBefore(start) && !range(it).first.isAfter(end) }
                        .map { event(it) + mapOf("DateStart" to range(it).first.stamp(), "DateEnd" to range(it).second.stamp()) })
            }))
    }
    // The kinds of event a day can take
    api.post("getTypeOfTimeList") { bare(seed["eventTypes"]) }
    // A new event of the user's own time sheet, by its type's name, from the first day to the last
    api.post("addTimeSheetEvent") { call ->
        val request = call.obj()
        val type = types.entries.firstOrNull { it.value == request["TypeOfDay"] }?.key ?: return@post Forms.required("TypeOfDay", "Событие")
        val start = dateOf(request["DateStart"] as String?) ?: return@post Forms.required("DateStart", "Начало")
        val end = dateOf(request["DateEnd"] as String?) ?: return@post Forms.required("DateEnd", "Конец")
        if (end.isBefore(start)) return@post fail(400, "validation", "Конец раньше начала", field = "DateEnd")
        events += mutableMapOf("employeeId" to call.userId, "type" to type, "from" to start, "to" to end)
        bare(null)
    }
    // The partners' discount cards
    api.post("getPartnerDiscounts") { bare(seed["discounts"]) }
}
