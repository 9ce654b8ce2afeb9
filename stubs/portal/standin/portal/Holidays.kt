// Stand-in portal, part: holidays (HolidayApi, HolidayPlanningApi, HolidayReschedulingApi, HolidayNoticeApi and the
// holiday endpoints of SmartStaffApi). A small working replacement of the portal's holiday service, written from the
// app's network models and their callers: the state (balances, requests, planned and rescheduled holidays, tasks)
// lives in memory, loaded from data/holidays.json and the shared employees.json; every write is seen by later reads.
// This file: the state, the balance, requests, the team schedule, documents and the holiday tasks for "my tasks";
// HolidaysTasks.kt: planning, rescheduling, notices and order signing.
package standin.portal

import java.net.URLEncoder
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.IdentityHashMap

/** The holiday service's state. Holidays are one list: requests ("fact"), planned ("planning") and reschedulings. */
class HolidayDesk(portal: Portal) {
    private val seed = portal.load("holidays.json") as Obj
    val PREPARED = "Подготовлено"
    val APPROVED = "Согласовано"
    val DECLINED = "Отклонено"
    val CANCELED = "Аннулировано"
    val RECALLED = "Отозвано"

    @Suppress("UNCHECKED_CAST")
    fun Obj.list(key: String) = (this[key] as? MutableList<Obj>) ?: mutableListOf<Obj>().also { this[key] = it }
    fun Obj.s(key: String) = this[key] as String
    fun Obj.so(key: String) = (this[key] as? String)?.takeIf { it.isNotBlank() }
    fun Obj.num(key: String) = (this[key] as? Number)?.toDouble() ?: 0.0
    fun Obj.int(key: String) = num(key).toInt()

    /** A seed or request date: yyyy-MM-dd with anything after it, or dd.MM.yyyy. */
    fun day(text: String): LocalDate =
        if (text.length >= 10 && text[2] == '.') LocalDate.parse(text.take(10), DateTimeFormatter.ofPattern("dd.MM.yyyy"))
        else LocalDate.parse(text.take(10))

    /** The date-time form that the app's DateSerializer reads. */
    fun iso(date: LocalDate) = "${date}T00:00:00"
    fun iso(text: String?) = text?.let { iso(day(it)) }
    fun ru(date: LocalDate): String = date.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))

    /** A refused write: the app shows the message (the request screen reads it as the detail). */
    fun badRequest(message: String, field: String = "", type: String = "validation") = fail(400, type, message, field, message)

    @Suppress("UNCHECKED_CAST")
    val employees: List<Obj> = (portal.load("employees.json") as Obj)["employees"] as List<Obj>
    val types = seed.list("types")
    @Suppress("UNCHECKED_CAST")
    private val publicHolidays = (seed["publicHolidays"] as List<String>).toSet()
    @Suppress("UNCHECKED_CAST")
    val dailyPay = seed["dailyPay"] as Obj
    @Suppress("UNCHECKED_CAST")
    private val balances = seed["balances"] as Map<String, List<Obj>>
    val holidays = mutableListOf<Obj>()
    val tasks = mutableListOf<Obj>()
    private var nextId = 1000

    init {
        seed.list("requests").forEach { holidays += it.apply { put("kind", "fact") } }
        seed.list("plans").forEach { plan ->
            tasks += plan.apply { put("kind", "plan") }
            plan.list("holidays").forEach { holidays += it.apply { put("kind", "planning"); put("planId", plan["id"]); put("employeeId", plan["employeeId"]) } }
            plan.remove("holidays")
        }
        seed.list("reschedulings").forEach { rescheduling ->
            val of = holiday(rescheduling.s("holidayId"))!!
            rescheduling.remove("holidayId")
            holidays += rescheduling.apply { reschedulingOf(of); (get("comment") as? Obj)?.put("id", newId("c")) }
        }
        tasks += seed.list("tasks")
    }

    fun newId(prefix: String) = "$prefix${nextId++}"
    fun employee(id: String?) = employees.firstOrNull { it["id"] == id }
    fun managerOf(id: String?) = employee(id)?.so("managerId")
    fun holiday(id: String?) = holidays.firstOrNull { it["id"] == id }
    fun task(id: String?) = tasks.firstOrNull { it["id"] == id }
    fun typeName(typeId: String) = types.first { it["id"] == typeId }.s("name")

    /** Makes [this] a rescheduling of [of]: its old dates are those of [of]. */
    fun Obj.reschedulingOf(of: Obj) {
        put("reschedulingOf", of["id"]); put("employeeId", of["employeeId"]); put("kind", of["kind"]); put("planId", of["planId"])
        put("substituteId", of["substituteId"]); put("oldDateStart", of["dateStart"]); put("oldDateEnd", of["dateEnd"])
        put("oldDays", of["days"]); put("documentId", "resch-${get("id")}")
    }

    /** An employee as EmployeeNetworkModel / StaffNetworkModel read them (id, name, position, photo). */
    fun brief(id: String?): Obj? = employee(id)?.let {
        mutableMapOf("id" to it["id"], "name" to it["name"], "position" to it["position"], "imageURL" to (it["imageURL"] ?: it["photo"]))
    }

    /** The user, their manager, the manager's other reports and the user's own reports. */
    fun team(userId: String): List<Obj> {
        val manager = managerOf(userId)
        return employees.filter {
            it["id"] == userId || it["id"] == manager || it["managerId"] == userId || (manager != null && it["managerId"] == manager)
        }
    }

    fun isRedDay(date: LocalDate) = "%02d-%02d".format(date.monthValue, date.dayOfMonth) in publicHolidays

    /** Holiday days of a period: its calendar days less the public holidays. */
    fun holidayDays(start: LocalDate, end: LocalDate) =
        generateSequence(start) { it.plusDays(1) }.takeWhile { it <= end }.count { !isRedDay(it) }

    /** A holiday that still holds its days: not declined, recalled or cancelled, and not a rescheduling in progress. */
    fun isLive(holiday: Obj) = holiday["status"] in listOf(PREPARED, APPROVED) && holiday["reschedulingOf"] == null

    /** The user's live holidays (requests and planned) that share a day with the period, [except] left out. */
    fun overlapping(userId: String, start: LocalDate, end: LocalDate, vararg except: String?) = holidays.firstOrNull {
        it["employeeId"] == userId && isLive(it) && it["id"] !in except &&
            day(it.s("dateStart")) <= end && day(it.s("dateEnd")) >= start
    }

    fun overlapError(holiday: Obj) = badRequest(
        "Период пересекается с отпуском с ${ru(day(holiday.s("dateStart")))} по ${ru(day(holiday.s("dateEnd")))}", "dateStart", "overlap"
    )

    // The balance: days left per type and working year; a request takes its days from the oldest year first.

    private fun balance(userId: String) = balances[userId].orEmpty()
    fun available(userId: String, typeId: String) = balance(userId).filter { it["type"] == typeId }
        .flatMap { it.list("intervals") }.sumOf { it.num("days") }

    fun take(userId: String, typeId: String, days: Int): List<Obj> {
        var left = days.toDouble()
        val intervals = balance(userId).filter { it["type"] == typeId }.flatMap { it.list("intervals") }
        return intervals.mapIndexedNotNull { index, interval ->
            val part = if (index == intervals.lastIndex) left else minOf(left, maxOf(interval.num("days"), 0.0))
            if (part <= 0.0) return@mapIndexedNotNull null
            left -= part
            interval["days"] = interval.num("days") - part
            mutableMapOf<String, Any?>("type" to typeId, "dateStart" to interval["dateStart"], "days" to part)
        }
    }

    fun refund(holiday: Obj) {
        val userId = holiday.s("employeeId")
        holiday.list("taken").forEach { taken ->
            balance(userId).filter { it["type"] == taken["type"] }.flatMap { it.list("intervals") }
                .firstOrNull { it["dateStart"] == taken["dateStart"] }?.let { it["days"] = it.num("days") + taken.num("days") }
        }
        holiday.remove("taken")
    }

    /** HolidayResponseNetworkModel: per type its days, the days held by requests in agreement, and its working years. */
    fun rest(userId: String) = listOf(mapOf("holidays" to balance(userId).map { type ->
        val typeId = type.s("type")
        mapOf(
            "days" to type.list("intervals").sumOf { it.num("days") },
            "daysReserved" to holidays.filter { it["employeeId"] == userId && it["status"] == PREPARED }
                .flatMap { it.list("taken") }.filter { it["type"] == typeId }.sumOf { it.num("days") }.toInt(),
            "daysYearly" to type.int("daysYearly"),
            "type" to mapOf("id" to typeId, "name" to typeName(typeId)),
            "intervals" to type.list("intervals").map {
                mapOf("dateStart" to iso(it.s("dateStart")), "dateEnd" to iso(it.s("dateEnd")), "days" to it.num("days"), "daysYearly" to it.int("daysYearly"))
            }
        )
    }))

    // Requests (the "fact" holidays).

    fun requests(userId: String) = holidays.filter { it["kind"] == "fact" && it["employeeId"] == userId && it["reschedulingOf"] == null }

    /** HolidayNetworkModel of the holidays list (v6/holidays/all). */
    fun listed(holiday: Obj) = mapOf(
        "type" to "fact", "days" to holiday.int("days"),
        "dateStart" to iso(holiday.s("dateStart")), "dateEnd" to iso(holiday.s("dateEnd")),
        "document" to mapOf("status" to holiday["status"], "version" to 1, "date" to iso(holiday.so("date")),
            "number" to holiday["number"], "id" to holiday["id"]),
        "coordinator" to brief(managerOf(holiday.s("employeeId")))?.let { mapOf("id" to it["id"], "name" to it["name"]) },
        "substitute" to brief(holiday.so("substituteId"))?.let { mapOf("id" to it["id"], "name" to it["name"]) },
    )

    /** RequestHolidayNetworkModel.Response as [viewerId] sees it. */
    fun request(holiday: Obj, viewerId: String?) = mapOf(
        "coordinator" to brief(managerOf(holiday.s("employeeId"))), "date" to iso(holiday.so("date")),
        "dateStart" to iso(holiday.s("dateStart")), "dateEnd" to iso(holiday.s("dateEnd")), "days" to holiday.int("days"),
        "description" to (holiday["description"] ?: ""),
        "details" to holiday.list("details").map {
            mapOf("days" to it.int("days"), "holidayType" to mapOf("id" to it["type"], "name" to typeName(it.s("type"))))
        },
        "employee" to brief(holiday.s("employeeId")), "files" to emptyList<Any>(), "id" to holiday["id"],
        "isMyRequest" to (holiday["employeeId"] == viewerId), "isRequestForMe" to (managerOf(holiday.s("employeeId")) == viewerId),
        "number" to holiday["number"], "reviewDate" to iso(holiday.so("reviewDate")), "status" to holiday["status"],
        "substitution" to brief(holiday.so("substituteId"))?.let { it + mapOf("imageURL" to (it["imageURL"] ?: ""), "company" to null, "department" to null) },
    )

    /** A new request: checked for empty fields, its period and the days left of each type, then its days are taken. */
    fun createRequest(userId: String, body: Obj): Reply {
        val start = body.so("dateStart")?.let(::day) ?: return badRequest("Не указана дата начала отпуска", "dateStart")
        val end = body.so("dateEnd")?.let(::day) ?: return badRequest("Не указана дата окончания отпуска", "dateEnd")
        val details = body.list("details").filter { it.int("days") > 0 }
        if (details.isEmpty()) return badRequest("Не указано количество дней отпуска", "details")
        if (end < start) return badRequest("Дата окончания раньше даты начала", "dateEnd")
        overlapping(userId, start, end)?.let { return overlapError(it) }
        // days beyond the balance are taken in advance only with the signed obligation attached
        val advance = body.list("files").isNotEmpty()
        details.forEach {
            val typeId = it.so("holidayTypeId") ?: return badRequest("Не указан вид отпуска", "holidayTypeId")
            val left = available(userId, typeId)
            if (it.int("days") > left && !advance) return badRequest(
                "Недостаточно дней отпуска (${typeName(typeId)}): осталось ${left.toInt()}, запрошено ${it.int("days")}", "details", "notEnoughDays"
            )
        }
        val manager = managerOf(userId)
        val holiday = mutableMapOf<String, Any?>(
            "id" to newId("r"), "kind" to "fact", "employeeId" to userId, "date" to LocalDate.now().toString(),
            "dateStart" to start.toString(), "dateEnd" to end.toString(), "days" to details.sumOf { it.int("days") },
            "details" to details.map { mutableMapOf<String, Any?>("type" to it["holidayTypeId"], "days" to it.int("days")) },
            "status" to if (manager == null) APPROVED else PREPARED, "substituteId" to body.so("substitutionId"),
            "description" to "", "reviewDate" to null, "canReschedule" to true,
            "taken" to details.flatMap { take(userId, it.s("holidayTypeId"), it.int("days")) },
        )
        holiday["number"] = holiday.s("id").removePrefix("r")
        holidays += holiday
        return ok(request(holiday, userId))
    }

    /** The manager agrees or declines a request in agreement; its author recalls it (or sends it again). */
    fun setRequestStatus(userId: String, holiday: Obj, status: String?): Reply {
        val author = holiday["employeeId"] == userId
        val allowed = when {
            managerOf(holiday.s("employeeId")) == userId && holiday["status"] == PREPARED -> listOf(APPROVED, DECLINED)
            author && holiday["status"] in listOf(PREPARED, APPROVED) -> listOf(RECALLED, PREPARED)
            else -> return fail(403, "forbidden", "Заявка ${holiday["number"]} недоступна для изменения")
        }
        if (status.isNullOrBlank()) return badRequest("Не указан статус заявки", "status")
        if (status !in allowed) return badRequest("Статус «$status» недоступен для заявки ${holiday["number"]}", "status")
        if (status == holiday["status"]) return ok(request(holiday, userId))
        if (status in listOf(DECLINED, RECALLED)) refund(holiday)
        holiday["status"] = status
        if (!author) holiday["reviewDate"] = LocalDate.now().toString()
        return ok(request(holiday, userId))
    }

    // The team schedule: each colleague's live holidays (requests and planned) that share a day with the period.

    fun schedule(userId: String, from: LocalDate, to: LocalDate) = mapOf("staff" to team(userId).map { employee ->
        mapOf("employee" to brief(employee.s("id")), "holidays" to holidays.filter {
            it["employeeId"] == employee["id"] && isLive(it) && day(it.s("dateStart")) <= to && day(it.s("dateEnd")) >= from
        }.sortedBy { it.s("dateStart") }.map {
            mapOf("requestGUID" to it["id"], "dateStart" to iso(it.s("dateStart")), "dateEnd" to iso(it.s("dateEnd")),
                "status" to if (it["status"] == APPROVED) "Согласовано" else "На Согласовании")
        })
    })

    /** DocumentNetworkModel of a holiday document (served as a PDF by [document]). */
    fun documentOf(id: String, title: String) = mapOf("id" to id, "url" to "v6/holidays/docs/$id", "title" to title, "size" to holidayPdf(id).length)
}

private val holidayDesks = IdentityHashMap<Portal, HolidayDesk>()
val Portal.holidayDesk: HolidayDesk get() = synchronized(holidayDesks) { holidayDesks.getOrPut(this) { HolidayDesk(this) } }

/** A one-page PDF naming the document (a placeholder for the portal's printed forms). */
internal fun holidayPdf(id: String): String {
    val text = "BT /F1 14 Tf 60 760 Td (Holiday document) Tj 0 -24 Td (No. $id) Tj ET"
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${text.length} >>\nstream\n$text\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
    )
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { index, body -> out.length.also { out.append("${index + 1} 0 obj\n$body\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
    return out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n").toString()
}

/**
 * The holiday tasks of [userId] in the shape of TaskNetworkModel (v6 tasks list, "my tasks"), each opening its screen
 * through its deeplinkUrl: their planning, rescheduling, notice and signing tasks, and, for a manager, the plans,
 * reschedulings and requests waiting for them. Work.kt adds them to the tasks it lists.
 */
fun Portal.holidayTasks(userId: String): List<Obj> = synchronized(this) { holidayDesk.taskList(userId) }

fun Portal.registerHolidays() = with(holidayDesk) {
    val desk = this
    api.get("v6/holidays/rest") { ok(desk.rest(it.userId!!)) }
    api.get("v6/holidays/all") { call -> ok(desk.requests(call.query("id") ?: call.userId!!).sortedBy { it.s("dateStart") }.map(desk::listed)) }
    api.get("v6/holidays/requests") { call ->
        val forMe = call.query("isRequestForMe[eq]")?.toBoolean()
        val name = call.query("employee.name[like]").orEmpty()
        ok(desk.holidays.filter { it["kind"] == "fact" && it["reschedulingOf"] == null }.filter {
            val mine = it["employeeId"] == call.userId
            val toMe = desk.managerOf(it.s("employeeId")) == call.userId
            (forMe == null && (mine || toMe)) || (forMe == true && toMe) || (forMe == false && mine)
        }.filter { desk.employee(it.s("employeeId"))!!.s("name").contains(name.trim(), ignoreCase = true) }.map {
            mapOf("id" to it["id"], "number" to it["number"], "date" to iso(it.so("date")), "status" to it["status"],
                "dateStart" to iso(it.s("dateStart")), "dateEnd" to iso(it.s("dateEnd")), "days" to it.int("days"),
                "isMyRequest" to (it["employeeId"] == call.userId), "employee" to desk.brief(it.s("employeeId")))
        })
    }
    api.post("v6/holidays/requests") { desk.createRequest(it.userId!!, it.obj()) }
    api.get("v6/holidays/requests/{id}") { call ->
        desk.holiday(call.path("id"))?.let { ok(desk.request(it, call.userId)) } ?: notFound("Holiday request ${call.path("id")}")
    }
    api.patch("v6/holidays/requests/{id}") { call ->
        val holiday = desk.holiday(call.path("id")) ?: return@patch notFound("Holiday request ${call.path("id")}")
        desk.setRequestStatus(call.userId!!, holiday, call.obj().so("status"))
    }
    api.get("v6/holidays/planned/{id}") { call ->
        desk.holiday(call.path("id"))?.let { ok(desk.request(it, call.userId)) } ?: notFound("Holiday ${call.path("id")}")
    }
    api.post("getEmployeeNextHoliday") { call ->
        val today = LocalDate.now()
        Reply(200, json.toJson(desk.holidays.filter {
            it["employeeId"] == call.obj()["EmployeeID"] && it["status"] == APPROVED && it["reschedulingOf"] == null && day(it.s("dateEnd")) >= today
        }.sortedBy { it.s("dateStart") }.take(1).map {
            mapOf("typeHoliday" to if (it["kind"] == "fact") "Основной" else "Плановый", "dateStart" to iso(it.s("dateStart")))
        }))
    }
    api.get("v6/holidays/schedule") { call ->
        val from = call.query("dateStart")?.let(::day) ?: return@get badRequest("Не указано начало периода", "dateStart")
        val to = call.query("dateEnd")?.let(::day) ?: return@get badRequest("Не указан конец периода", "dateEnd")
        ok(desk.schedule(call.userId!!, from, to))
    }
    api.get("v6/holidays/docs/obligation") {
        val name = URLEncoder.encode("Шаблон заявления на отпуск.pdf", "UTF-8")
        Reply(200, holidayPdf("obligation"), mapOf("Content-Type" to "application/pdf", "Content-Disposition" to "attachment; filename=$name"))
    }
    api.get("v6/holidays/docs/{id}") { call -> Reply(200, holidayPdf(call.path("id")), mapOf("Content-Type" to "application/pdf")) }
    registerHolidayTasks(desk)
}
