// Stand-in portal, part: holidays, its tasks (HolidayPlanningApi, HolidayReschedulingApi, HolidayNoticeApi and
// SmartStaffApi's documentSigning): next year's plan and its agreement by the manager, rescheduling a holiday with its
// signed request, the manager's agreement and the employee's fix task, the notice of a holiday's start and the signing
// of a holiday order. Each task moves NOT_STARTED -> STARTED -> COMPLETED and changes the holidays it holds.
package standin.portal

import java.time.LocalDate

private val TASKS_DONE = listOf("COMPLETED", "CANCELLED")

/** Who works on [task]: the employee for their own tasks, the manager for agreements. */
internal fun HolidayDesk.assignee(task: Obj): String? = when (task["kind"]) {
    "plan", "documentSigning" -> task.so("employeeId")
    "planAgreement" -> managerOf(task(task.s("planId"))?.so("employeeId"))
    "reschedulingAgreement" -> managerOf(holiday(task.s("holidayId"))?.so("employeeId"))
    else -> holiday(task.s("holidayId"))?.so("employeeId")
}

/** The employee that [task] is about. */
internal fun HolidayDesk.subject(task: Obj): String? =
    task.so("employeeId") ?: task(task.so("planId"))?.so("employeeId") ?: holiday(task.so("holidayId"))?.so("employeeId")

private fun HolidayDesk.success(title: String, subtitle: String) = ok(mapOf("successfulTitleText" to title, "successfulSubtitleText" to subtitle))

private fun HolidayDesk.stage(status: String, title: String, subTitle: String?): Obj = mutableMapOf("status" to status, "title" to title, "subTitle" to (subTitle ?: ""))

private fun HolidayDesk.stageOf(task: Obj?) = when (task?.get("status")) {
    null, "NOT_STARTED" -> "NOT_STARTED"
    "COMPLETED" -> "COMPLETED"
    else -> task.s("status")
}

/** HolidayNetworkModel (holiday/common) of a planned, requested or rescheduled holiday. */
internal fun HolidayDesk.holidayJson(holiday: Obj): Obj {
    val start = day(holiday.s("dateStart"))
    val end = day(holiday.s("dateEnd"))
    val substituteAway = holiday.so("substituteId")?.let { overlapping(it, start, end) } != null
    val pending = holidays.any { it["reschedulingOf"] == holiday["id"] && it["status"] == PREPARED }
    return mutableMapOf(
        "id" to holiday["id"], "dateStart" to iso(start), "dateEnd" to iso(end),
        "oldDateStart" to iso(holiday.so("oldDateStart")), "oldDateEnd" to iso(holiday.so("oldDateEnd")),
        "days" to holiday.int("days"), "status" to if (holiday["status"] == RECALLED) CANCELED else holiday["status"], "isRescheduled" to false,
        "comment" to (holiday["comment"] as? Obj)?.let { mapOf("id" to it["id"], "text" to it["text"], "author" to brief(it.so("authorId"))) },
        "isOverlap" to substituteAway, "confirmed" to (holiday["confirmed"] == true),
        "canReschedule" to (holiday["canReschedule"] == true && holiday["status"] == APPROVED && !pending),
    )
}

/** The days of a plan that are not yet given to a live holiday. */
internal fun HolidayDesk.planRest(plan: Obj) =
    plan.int("mainDays") + plan.int("extraDays") - holidays.filter { it["planId"] == plan["id"] && it["reschedulingOf"] == null && isLive(it) }.sumOf { it.int("days") }

internal fun HolidayDesk.planHolidays(plan: Obj) =
    holidays.filter { it["planId"] == plan["id"] && it["reschedulingOf"] == null && it["status"] != CANCELED }.sortedBy { it.s("dateStart") }

private fun HolidayDesk.agreementOf(plan: Obj) = tasks.firstOrNull { it["kind"] == "planAgreement" && it["planId"] == plan["id"] }

private fun HolidayDesk.planProgress(plan: Obj): List<Obj> {
    val employeeId = plan.s("employeeId")
    return listOf(
        stage(if (plan["status"] == "COMPLETED") "COMPLETED" else stageOf(plan), "Планирование отпусков", employee(employeeId)?.so("name")),
        stage(stageOf(agreementOf(plan)), "Согласование руководителем", employee(managerOf(employeeId))?.so("name")),
    )
}

/** HolidayPlanTaskNetworkModel and HolidayPlanAgreementTaskNetworkModel in one: the plan's or its agreement's view. */
internal fun HolidayDesk.planJson(task: Obj): Obj {
    val plan = if (task["kind"] == "plan") task else task(task.s("planId"))!!
    val employeeId = plan.s("employeeId")
    return mutableMapOf(
        "id" to task["id"], "status" to task["status"], "holidaysRest" to planRest(plan),
        "holidaysCount" to plan.int("mainDays"), "extraHolidaysCount" to plan.int("extraDays"),
        "employee" to brief(employeeId), "coordinator" to (brief(managerOf(employeeId)) ?: brief(employeeId)),
        "progress" to planProgress(plan), "taskNumber" to task["taskNumber"], "deadline" to iso(task.so("deadline")),
        "holidays" to planHolidays(plan).map { holidayJson(it) },
    )
}

/** The twelve months of [year] as CalendarInfoNetworkModel: weekends, public holidays, work days, the daily pay. */
private fun HolidayDesk.calendar(year: Int, userId: String) = (1..12).map { month ->
    val days = generateSequence(LocalDate.of(year, month, 1)) { it.plusDays(1) }.takeWhile { it.monthValue == month }.toList()
    val red = days.filter { isRedDay(it) }
    val weekend = days.filter { it.dayOfWeek.value >= 6 && !isRedDay(it) }
    mapOf(
        "monthOrder" to month, "workDays" to days.size - red.size - weekend.size,
        "summSdz" to ((dailyPay[userId] as? Number)?.toDouble() ?: 0.0),
        "redDays" to red.map { iso(it) }, "weekend" to weekend.map { iso(it) },
        "unavailableDays" to days.filter { it < LocalDate.now() }.map { iso(it) },
    )
}

/** HolidayPeriodSelectionNetworkModel: the year's calendar, the days to give, the substitute's and the user's holidays. */
private fun HolidayDesk.periodSelection(
    userId: String, year: Int, rest: Int, substituteId: String?, editing: Obj?, taskId: String, vararg except: String?,
): Obj {
    fun inYear(holiday: Obj) = day(holiday.s("dateStart")).year == year || day(holiday.s("dateEnd")).year == year
    return mutableMapOf(
        "holidaysRest" to rest, "calendarYear" to year, "calendarInfo" to calendar(year, userId),
        "substitutionInfo" to brief(substituteId)?.let { substitute ->
            mapOf("id" to substitute["id"], "imageURL" to substitute["imageURL"], "holidays" to holidays.filter {
                it["employeeId"] == substituteId && isLive(it) && inYear(it)
            }.map { mapOf("id" to it["id"], "dateStart" to iso(it.s("dateStart")), "dateEnd" to iso(it.s("dateEnd")), "days" to it.int("days")) })
        },
        "currentHolidayList" to holidays.filter { it["employeeId"] == userId && isLive(it) && inYear(it) && it["id"] !in except }.map {
            mapOf("id" to it["id"], "taskId" to (it["planId"] ?: taskId), "dateStart" to iso(it.s("dateStart")),
                "dateEnd" to iso(it.s("dateEnd")), "days" to it.int("days"), "substitutionId" to (it["substituteId"] ?: ""))
        },
        "dateStart" to iso(editing?.so("dateStart")), "dateEnd" to iso(editing?.so("dateEnd")),
        "oldDateStart" to iso(editing?.so("oldDateStart")), "oldDateEnd" to iso(editing?.so("oldDateEnd")),
    )
}

/** Checks a new period of [userId] (empty fields, order, overlaps, its length); null when it may be taken. */
private fun HolidayDesk.periodError(userId: String, body: Obj, maxDays: Int, vararg except: String?): Reply? {
    val start = body.so("dateStart")?.let(::day) ?: return badRequest("Не указана дата начала отпуска", "dateStart")
    val end = body.so("dateEnd")?.let(::day) ?: return badRequest("Не указана дата окончания отпуска", "dateEnd")
    if (body["days"] == null) return badRequest("Не указано количество дней отпуска", "days")
    if (end < start) return badRequest("Дата окончания раньше даты начала", "dateEnd")
    overlapping(userId, start, end, *except)?.let { return overlapError(it) }
    val days = body.int("days")
    if (days > maxDays) return badRequest("Недостаточно дней отпуска: осталось $maxDays, выбрано $days", "days", "notEnoughDays")
    return null
}

/** The manager's decisions ({id, status, comment} each) on the holidays in agreement; an error when one is missing. */
private fun HolidayDesk.decide(managerId: String, open: List<Obj>, body: Obj): Reply? {
    val decisions = body.list("holidays").associateBy { it["id"] }
    open.forEach { holiday ->
        val period = "${ru(day(holiday.s("dateStart")))} – ${ru(day(holiday.s("dateEnd")))}"
        val status = decisions[holiday["id"]]?.so("status")
        if (status !in listOf(APPROVED, DECLINED)) return badRequest("Не принято решение по отпуску $period", "holidays")
        if (status == DECLINED && decisions[holiday["id"]]?.so("comment") == null) return badRequest("Укажите причину отклонения отпуска $period", "comment")
    }
    open.forEach { holiday ->
        val decision = decisions.getValue(holiday["id"])
        holiday["status"] = decision["status"]
        holiday["comment"] = decision.so("comment")?.let { mutableMapOf("id" to newId("c"), "text" to it, "authorId" to managerId) }
    }
    return null
}

private fun HolidayDesk.finish(task: Obj) {
    task["status"] = "COMPLETED"
    task["completionDate"] = LocalDate.now().toString()
}

/** Opens [kind] for [about] again, or a new one: the next step of a plan or a rescheduling. */
private fun HolidayDesk.openTask(kind: String, key: String, about: String, number: String) {
    val task = tasks.firstOrNull { it["kind"] == kind && it[key] == about }
        ?: mutableMapOf<String, Any?>("id" to "${kind.lowercase()}-$about", "kind" to kind, key to about).also { tasks += it }
    task.putAll(mapOf("status" to "NOT_STARTED", "taskNumber" to number, "date" to LocalDate.now().toString(),
        "deadline" to LocalDate.now().plusDays(14).toString(), "completionDate" to null))
}

/** A rescheduling that the manager agreed: the holiday takes its new dates. */
private fun HolidayDesk.reschedule(rescheduling: Obj) {
    val holiday = holiday(rescheduling.s("reschedulingOf"))!!
    holiday.putAll(mapOf("oldDateStart" to holiday["dateStart"], "oldDateEnd" to holiday["dateEnd"], "oldDays" to holiday["days"],
        "dateStart" to rescheduling["dateStart"], "dateEnd" to rescheduling["dateEnd"], "confirmed" to false))
    rescheduling["status"] = APPROVED
}

/** HolidayReschedulingTaskDataNetworkModel, HolidayReschedulingAgreementTaskDataNetworkModel, HolidayNoticeTaskDataNetworkModel. */
private fun HolidayDesk.holidayTaskJson(task: Obj): Obj {
    val holiday = holiday(task.s("holidayId"))!!
    val employeeId = holiday.s("employeeId")
    val rescheduling = holiday["reschedulingOf"] != null
    val progress = if (task["kind"] == "notice") listOf(stage(stageOf(task), "Уведомление о начале отпуска", employee(employeeId)?.so("name")))
    else listOf(
        stage(if (task["kind"] == "reschedulingFix") stageOf(task) else "COMPLETED", "Заявление на перенос", employee(employeeId)?.so("name")),
        stage(if (task["kind"] == "reschedulingAgreement") stageOf(task) else "COMPLETED", "Согласование руководителем", employee(managerOf(employeeId))?.so("name")),
    )
    return mutableMapOf(
        "id" to task["id"], "status" to task["status"], "employee" to brief(employeeId),
        "coordinator" to (brief(managerOf(employeeId)) ?: brief(employeeId)), "hrSpecialist" to null, "progress" to progress,
        "taskNumber" to task["taskNumber"], "deadline" to iso(task.so("deadline")), "holidays" to listOf(holidayJson(holiday)),
        "documents" to if (rescheduling) listOf(documentOf(holiday.s("documentId"), "Заявление о переносе отпуска")) else emptyList(),
        "signingRequired" to false, "completionDate" to iso(task.so("completionDate")),
    )
}

/** HolidayReschedulingPeriodSelectionNextDataNetworkModel: the rescheduling request to sign. */
private fun HolidayDesk.toSign(rescheduling: Obj) = ok(mapOf(
    "newHolidayId" to rescheduling["id"], "textButton" to "Подписать", "title" to "Заявление о переносе отпуска",
    "subtitle" to "Подпишите заявление о переносе отпуска на ${ru(day(rescheduling.s("dateStart")))} – ${ru(day(rescheduling.s("dateEnd")))}",
    "documentToSign" to mapOf("id" to rescheduling["documentId"], "url" to "v6/holidays/docs/${rescheduling["documentId"]}",
        "title" to "Заявление о переносе отпуска"),
))

private fun HolidayDesk.orderJson(task: Obj) = mapOf(
    "id" to task["id"], "status" to task["status"], "textButton" to task["textButton"],
    "hint" to if (task["status"] == "COMPLETED") "Приказ подписан ${ru(day(task.s("completionDate")))}" else task["hint"],
    "documentToSign" to mapOf("id" to "order-${task["holidayId"]}", "url" to "v6/holidays/docs/order-${task["holidayId"]}", "title" to task["title"]),
)

/** The task list entries (TaskNetworkModel) of [userId]'s holiday tasks and the requests waiting for them. */
internal fun HolidayDesk.taskList(userId: String): List<Obj> {
    fun entry(id: Any?, kind: String, link: String, number: Any?, title: String, subtitle: String, done: Boolean, about: String?,
              date: String?, deadline: String?, statusName: String, baseType: String = "holiday"): Obj {
        val status = mapOf("id" to statusName, "name" to statusName, "type" to if (done) "positive" else "neutral")
        val until = deadline?.let(::day)
        return mutableMapOf(
            "id" to id, "date" to iso(date ?: LocalDate.now().toString()), "number" to number, "done" to done, "title" to title,
            "subtitle" to subtitle, "deadline" to iso(deadline), "isCritical" to (!done && until != null && until <= LocalDate.now().plusDays(7)),
            "author" to brief(about)?.let { mapOf("id" to it["id"], "name" to it["name"], "imageURL" to it["imageURL"]) },
            "type" to mapOf("id" to kind, "name" to "Отпуск"), "baseType" to baseType,
            "stage" to mapOf("id" to kind, "name" to title), "status" to status,
            "image" to mapOf("url" to null, "assetName" to null), "document" to mapOf("id" to id, "status" to status),
            "deeplinkUrl" to "smartstaff://link?type=$link&id=$id&domain=${Hosts.PORTAL}",
        )
    }
    fun period(holiday: Obj?) = holiday?.let { "${ru(day(it.s("dateStart")))} – ${ru(day(it.s("dateEnd")))}" } ?: ""
    val statusNames = mapOf("NOT_STARTED" to "Не начата", "STARTED" to "В работе", "COMPLETED" to "Завершена", "CANCELLED" to "Отменена")
    val fromTasks = tasks.filter { assignee(it) == userId }.map { task ->
        val about = subject(task)
        val holiday = holiday(task.so("holidayId"))
        val plan = task(task.so("planId")) ?: task
        val (link, title, subtitle) = when (task["kind"]) {
            "plan" -> Triple("holidayPlanning", "Планирование отпусков на ${plan.int("year")} год", "Распределите ${plan.int("mainDays") + plan.int("extraDays")} дн. отпуска")
            "planAgreement" -> Triple("holidayPlanningCoordination", "Согласование графика отпусков на ${plan.int("year")} год", employee(about)?.so("name") ?: "")
            "reschedulingAgreement" -> Triple("holidayReschedulingCoordination", "Согласование переноса отпуска", "${employee(about)?.so("name")}: ${period(holiday)}")
            "reschedulingFix" -> Triple("holidayReschedulingFix", "Перенос отпуска отклонён", "Выберите другие даты или отмените перенос: ${period(holiday)}")
            "notice" -> Triple("holidayNotice", "Уведомление о начале отпуска", "Отпуск ${period(holiday)}")
            else -> Triple("documentSigning", task.so("title") ?: "Подписание документа", "Отпуск ${period(holiday)}")
        }
        val deeplink = if (task["kind"] in listOf("plan", "planAgreement")) "$link&year=${plan.int("year")}" else link
        entry(task["id"], task.s("kind"), deeplink, task["taskNumber"], title, subtitle, task["status"] in TASKS_DONE, about,
            task.so("date"), task.so("deadline"), statusNames[task["status"]] ?: task.s("status"),
            if (task["kind"] == "documentSigning") "documentSigning" else "holiday")
    }
    val requests = holidays.filter { it["kind"] == "fact" && it["reschedulingOf"] == null && managerOf(it.so("employeeId")) == userId }
        .filter { it["status"] == PREPARED || it["reviewDate"] != null }.map {
            entry(it["id"], "holidayRequest", "holidaysForApproving", it["number"], "Заявление на отпуск",
                "${employee(it.so("employeeId"))?.so("name")}: ${period(it)}", it["status"] != PREPARED, it.so("employeeId"),
                it.so("date"), it.so("dateStart"), it.s("status"))
        }
    return (fromTasks + requests).sortedByDescending { it["date"] as String }
}

internal fun Portal.registerHolidayTasks(desk: HolidayDesk) = with(desk) {
    /** Serves [path] for its task {taskId}, of one of [kinds] and worked on by the signed-in user. */
    fun onTask(route: (String, Boolean, (Call) -> Reply) -> Unit, path: String, vararg kinds: String, handle: (Call, Obj) -> Reply) =
        route(path, true) { call ->
            val task = task(call.path("taskId"))?.takeIf { it["kind"] in kinds }
            when {
                task == null -> notFound("Task ${call.path("taskId")}")
                assignee(task) != call.userId -> fail(403, "forbidden", "Задача ${task["taskNumber"]} назначена другому сотруднику")
                else -> handle(call, task)
            }
        }
    fun start(task: Obj): Reply? {
        if (task["status"] in TASKS_DONE) return badRequest("Задача ${task["taskNumber"]} уже завершена", "status")
        task["status"] = "STARTED"
        return null
    }
    fun started(task: Obj) = if (task["status"] == "STARTED") null else badRequest("Сначала возьмите задачу ${task["taskNumber"]} в работу", "status")

    // Planning: the employee's plan and the manager's agreement share these paths.
    onTask(api::get, "v6/holidays/planning/{taskId}", "plan", "planAgreement") { call, task ->
        ok(desk.planJson(task))
    }
    onTask(api::post, "v6/holidays/planning/{taskId}/startPlanningTask", "plan", "planAgreement") { call, task ->
        start(task) ?: ok(desk.planJson(task))
    }
    onTask(api::post, "v6/holidays/planning/{taskId}/endPlanningTask", "plan", "planAgreement") { call, task ->
        started(task) ?: if (task["kind"] == "plan") {
            val rest = desk.planRest(task)
            if (rest > 0) return@onTask badRequest("Распределите все дни отпуска: осталось $rest", "holidays")
            desk.finish(task)
            val manager = desk.managerOf(task.s("employeeId"))
            if (manager == null) desk.planHolidays(task).filter { it["status"] == PREPARED }.forEach { it["status"] = APPROVED }
            else desk.openTask("planAgreement", "planId", task.s("id"), "СГ-${task.s("taskNumber").substringAfter('-')}")
            success("График отпусков отправлен", "${desk.employee(manager)?.so("name") ?: "Руководитель"} получит его на согласование")
        } else {
            val plan = desk.task(task.s("planId"))!!
            desk.decide(call.userId!!, desk.planHolidays(plan).filter { it["status"] == PREPARED }, call.obj())?.let { return@onTask it }
            desk.finish(task)
            val declined = desk.planHolidays(plan).count { it["status"] == DECLINED }
            // Declined holidays go back to the employee: the plan is open again until they are moved or deleted.
            if (declined > 0) plan.putAll(mapOf("status" to "STARTED", "completionDate" to null))
            val name = desk.employee(plan.so("employeeId"))?.so("name")
            if (declined > 0) success("График возвращён на доработку", "$name получит отклонённые отпуска: $declined")
            else success("График отпусков согласован", "$name получит уведомление")
        }
    }
    onTask(api::get, "v6/holidays/planning/{taskId}/vacations", "plan") { call, plan ->
        ok(desk.periodSelectionOf(plan, null))
    }
    onTask(api::get, "v6/holidays/planning/{taskId}/vacations/{holidayId}", "plan") { call, plan ->
        val holiday = desk.holiday(call.path("holidayId"))?.takeIf { it["planId"] == plan["id"] }
        holiday?.let { ok(desk.periodSelectionOf(plan, it)) } ?: notFound("Holiday ${call.path("holidayId")}")
    }
    fun savePlanned(call: Call, plan: Obj, holiday: Obj?): Reply {
        started(plan)?.let { return it }
        val body = call.obj()
        desk.periodError(plan.s("employeeId"), body, desk.planRest(plan) + (holiday?.int("days") ?: 0), holiday?.so("id"))?.let { return it }
        body.so("substitutionId") ?: return badRequest("Не выбран замещающий сотрудник", "substitutionId")
        val saved = holiday ?: mutableMapOf<String, Any?>("id" to desk.newId("p"), "kind" to "planning", "planId" to plan["id"],
            "employeeId" to plan["employeeId"]).also { desk.holidays += it }
        saved.putAll(mapOf("dateStart" to day(body.s("dateStart")).toString(), "dateEnd" to day(body.s("dateEnd")).toString(),
            "days" to body.int("days"), "substituteId" to body["substitutionId"], "status" to PREPARED, "comment" to null))
        plan["substituteId"] = body["substitutionId"]
        return ok(mapOf("id" to saved["id"]))
    }
    onTask(api::post, "v6/holidays/planning/{taskId}/vacations", "plan") { call, plan -> savePlanned(call, plan, null) }
    onTask(api::patch, "v6/holidays/planning/{taskId}/vacations/{holidayId}", "plan") { call, plan ->
        val holiday = desk.holiday(call.path("holidayId"))?.takeIf { it["planId"] == plan["id"] }
        holiday?.let { savePlanned(call, plan, it) } ?: notFound("Holiday ${call.path("holidayId")}")
    }
    onTask(api::delete, "v6/holidays/planning/{taskId}/vacations/{holidayId}", "plan") { call, plan ->
        val holiday = desk.holiday(call.path("holidayId"))?.takeIf { it["planId"] == plan["id"] }
        started(plan) ?: holiday?.let { desk.holidays.remove(it); ok(emptyMap<String, Any>()) } ?: notFound("Holiday ${call.path("holidayId")}")
    }
    api.get("v6/holidays/planning/vacations/{holidayId}/form") { call ->
        val holiday = desk.holiday(call.path("holidayId")) ?: return@get notFound("Holiday ${call.path("holidayId")}")
        val employeeId = holiday.s("employeeId")
        if (call.userId != employeeId && call.userId != desk.managerOf(employeeId)) return@get fail(403, "forbidden", "Отпуск другого сотрудника")
        val plan = desk.task(holiday.so("planId"))
        ok(desk.holidayJson(holiday) + mapOf(
            "employee" to desk.brief(employeeId), "substitute" to desk.brief(holiday.so("substituteId")),
            "coordinator" to desk.brief(desk.managerOf(employeeId)), "hrSpecialist" to null,
            "holidayType" to desk.typeName(holiday.list("details").firstOrNull()?.so("type") ?: "main"), "type" to holiday["kind"],
            "progress" to (plan?.let { desk.planProgress(it) } ?: emptyList()), "oldDays" to holiday["oldDays"],
            "taskNumber" to (plan?.get("taskNumber") ?: desk.holiday(holiday.so("reschedulingOf"))?.get("number") ?: holiday["number"]),
        ))
    }

    // Rescheduling: the employee picks new dates of the same length and signs the request; the manager agrees.
    api.get("v6/holidays/planning/vacations/{holidayId}/reschedule") { call ->
        val holiday = desk.holiday(call.path("holidayId"))?.takeIf { it["employeeId"] == call.userId }
            ?: return@get notFound("Holiday ${call.path("holidayId")}")
        val year = day(holiday.s("dateStart")).year
        ok(desk.periodSelection(call.userId!!, year, holiday.int("days"), holiday.so("substituteId"), holiday, "",
            holiday.so("id"), holiday.so("reschedulingOf")))
    }
    fun saveRescheduling(call: Call, of: Obj, rescheduling: Obj?): Reply {
        val body = call.obj()
        desk.periodError(call.userId!!, body, of.int("days"), of.so("id"))?.let { return it }
        if (body.int("days") != of.int("days")) return badRequest("Новый период должен быть той же длины: ${of.int("days")} дн.", "days")
        val saved = rescheduling ?: mutableMapOf<String, Any?>("id" to desk.newId("rs")).apply { with(desk) { reschedulingOf(of) } }
            .also { desk.holidays += it }
        saved.putAll(mapOf("dateStart" to day(body.s("dateStart")).toString(), "dateEnd" to day(body.s("dateEnd")).toString(),
            "days" to body.int("days"), "status" to PREPARED, "signed" to false, "date" to LocalDate.now().toString(), "comment" to null))
        return desk.toSign(saved)
    }
    api.post("v6/holidays/rescheduling") { call ->
        val of = call.obj().so("holidayId")?.let(desk::holiday)?.takeIf { it["employeeId"] == call.userId }
            ?: return@post badRequest("Не выбран отпуск для переноса", "holidayId")
        if (!desk.isLive(of)) return@post badRequest("Отпуск с ${ru(day(of.s("dateStart")))} нельзя перенести", "holidayId")
        if (desk.holidays.any { it["reschedulingOf"] == of["id"] && it["status"] == PREPARED && it["submitted"] == true })
            return@post badRequest("Перенос этого отпуска уже на согласовании", "holidayId")
        saveRescheduling(call, of, desk.holidays.firstOrNull { it["reschedulingOf"] == of["id"] && it["status"] == PREPARED })
    }
    api.patch("v6/holidays/rescheduling/{holidayId}") { call ->
        val rescheduling = desk.holiday(call.path("holidayId"))?.takeIf { it["reschedulingOf"] != null && it["employeeId"] == call.userId }
            ?: return@patch notFound("Rescheduling ${call.path("holidayId")}")
        saveRescheduling(call, desk.holiday(rescheduling.s("reschedulingOf"))!!, rescheduling.apply { remove("submitted") })
    }
    api.post("v6/holidays/rescheduling/sign/{docId}") { call ->
        val rescheduling = desk.holidays.firstOrNull { it["documentId"] == call.path("docId") && it["employeeId"] == call.userId }
            ?: return@post notFound("Document ${call.path("docId")}")
        rescheduling["signed"] = true
        ok(emptyMap<String, Any>())
    }
    api.get("v6/holidays/rescheduling/{holidayId}/form") { call ->
        val rescheduling = desk.holiday(call.path("holidayId"))?.takeIf { it["reschedulingOf"] != null }
            ?: return@get notFound("Rescheduling ${call.path("holidayId")}")
        ok(mapOf("id" to rescheduling["id"], "days" to rescheduling.int("days"), "dateStart" to iso(rescheduling.s("dateStart")),
            "dateEnd" to iso(rescheduling.s("dateEnd")), "oldDays" to rescheduling.int("oldDays"),
            "oldDateStart" to iso(rescheduling.s("oldDateStart")), "oldDateEnd" to iso(rescheduling.s("oldDateEnd")),
            "substitute" to desk.brief(rescheduling.so("substituteId")),
            "document" to desk.documentOf(rescheduling.s("documentId"), "Заявление о переносе отпуска")))
    }
    api.post("v6/holidays/rescheduling/{holidayId}/form") { call ->
        val rescheduling = desk.holiday(call.path("holidayId"))?.takeIf { it["reschedulingOf"] != null && it["employeeId"] == call.userId }
            ?: return@post notFound("Rescheduling ${call.path("holidayId")}")
        if (rescheduling["signed"] != true) return@post badRequest("Сначала подпишите заявление о переносе", "document")
        rescheduling["submitted"] = true
        call.obj().so("closeTaskId")?.let(desk::task)?.takeIf { desk.assignee(it) == call.userId }?.let { desk.finish(it) }
        val manager = desk.managerOf(call.userId)
        if (manager == null) desk.reschedule(rescheduling)
        else desk.openTask("reschedulingAgreement", "holidayId", rescheduling.s("id"), "ПР-${rescheduling.s("id")}")
        success("Перенос отпуска отправлен", "${desk.employee(manager)?.so("name") ?: "Руководитель"} согласует новые даты")
    }
    // The rescheduling fix and agreement tasks and the notice: their data, and taking them on.
    listOf("rescheduling/employee" to "reschedulingFix", "rescheduling/coordination" to "reschedulingAgreement", "notice" to "notice")
        .forEach { (path, kind) ->
            onTask(api::get, "v6/holidays/$path/{taskId}", kind) { _, task -> ok(holidayTaskJson(task)) }
            onTask(api::post, "v6/holidays/$path/{taskId}/startTask", kind) { _, task -> start(task) ?: ok(holidayTaskJson(task)) }
        }
    onTask(api::post, "v6/holidays/rescheduling/employee/{taskId}/cancel/{holidayId}", "reschedulingFix") { call, task ->
        val rescheduling = desk.holiday(call.path("holidayId"))?.takeIf { it["id"] == task["holidayId"] }
        started(task) ?: rescheduling?.let {
            it["status"] = CANCELED
            ok(desk.holidayTaskJson(task))
        } ?: notFound("Holiday ${call.path("holidayId")}")
    }
    onTask(api::post, "v6/holidays/rescheduling/employee/{taskId}/endTask", "reschedulingFix") { call, task ->
        started(task) ?: run {
            val rescheduling = desk.holiday(task.s("holidayId"))!!
            if (rescheduling["status"] == DECLINED) return@onTask badRequest("Выберите другие даты или отмените перенос отпуска", "holidays")
            desk.finish(task)
            success("Задача завершена", if (rescheduling["status"] == CANCELED) "Отпуск остаётся в прежние даты" else "Новые даты отправлены руководителю")
        }
    }
    onTask(api::post, "v6/holidays/rescheduling/coordination/{taskId}/endTask", "reschedulingAgreement") { call, task ->
        started(task) ?: run {
            val rescheduling = desk.holiday(task.s("holidayId"))!!
            desk.decide(call.userId!!, listOf(rescheduling).filter { it["status"] == PREPARED }, call.obj())?.let { return@onTask it }
            desk.finish(task)
            val name = desk.employee(rescheduling.so("employeeId"))?.so("name")
            if (rescheduling["status"] == APPROVED) {
                desk.reschedule(rescheduling)
                success("Перенос отпуска согласован", "$name получит уведомление")
            } else {
                desk.openTask("reschedulingFix", "holidayId", rescheduling.s("id"), task.s("taskNumber"))
                success("Перенос отпуска отклонён", "$name выберет другие даты")
            }
        }
    }

    // The notice of a holiday's start: the employee confirms the date (or reschedules the holiday) and finishes.
    onTask(api::post, "v6/holidays/notice/{taskId}/confirm", "notice") { call, task ->
        started(task) ?: run {
            desk.holiday(task.s("holidayId"))!!["confirmed"] = true
            ok(desk.holidayTaskJson(task))
        }
    }
    onTask(api::post, "v6/holidays/notice/{taskId}/endTask", "notice") { call, task ->
        started(task) ?: run {
            val holiday = desk.holiday(task.s("holidayId"))!!
            if (holiday["confirmed"] != true) return@onTask badRequest("Подтвердите дату начала отпуска или перенесите его", "confirmed")
            desk.finish(task)
            success("Уведомление получено", "Хорошего отдыха с ${ru(day(holiday.s("dateStart")))}")
        }
    }

    // Signing a holiday order (SmartStaffApi documentSigning): a signed order stays signed.
    onTask(api::get, "v6/documentSigning/{taskId}", "documentSigning") { call, task ->
        ok(desk.orderJson(task))
    }
    onTask(api::post, "v6/documentSigning/{taskId}", "documentSigning") { call, task ->
        if (task["status"] == "COMPLETED") return@onTask badRequest("Приказ ${task["taskNumber"]} уже подписан", "status")
        desk.finish(task)
        success("Приказ подписан", "Документ сохранён в вашем личном деле")
    }
}

/** Period selection of a plan: its year, its rest (with the days of the holiday being moved), the plan's substitute. */
private fun HolidayDesk.periodSelectionOf(plan: Obj, editing: Obj?) = periodSelection(
    plan.s("employeeId"), plan.int("year"), planRest(plan) + (editing?.int("days") ?: 0),
    editing?.so("substituteId") ?: plan.so("substituteId"), editing, plan.s("id"), editing?.so("id"),
)
