// Stand-in portal, part of Work: services and requests, their server-driven forms and the tasks to decide:
// a sent form becomes a request with its status; a service with approval sends it to the author's manager as a task, whose
// decision changes the request and takes the task off the open list; the author may withdraw an open request. Seed: services.json.
package standin.portal

import java.time.LocalDate

/**
 * Registers routes over in-memory lists and maps built once from the seed. Each seeded day offset
 * becomes a date counted from the date at registration, and that same fixed date stamps every new
 * request, task and result. A submitted service form is checked for required fields and numbered
 * one past the highest existing request number; if the service needs approval and the author has a
 * manager, a task for that manager is added too. A request opens only to its author or its task's
 * assignee. A decision marks the task done so it cannot be decided twice, and withdrawal is
 * allowed only while the request's status is an active one.
 */
@Suppress("UNCHECKED_CAST")
fun Portal.registerRequests() {
    val seed = load("services.json") as Obj
    val people = employees()
    val today = LocalDate.now()
    val statusNames = seed["statuses"] as Map<String, String>
    val services = (seed["services"] as List<Obj>).associateBy { it["id"] as String }
    val requests = seed["requests"].objects().onEach { request ->
        request["date"] = today.plusDays((request["date"] as Number).toLong())
        (request["result"] as Obj?)?.let { request["result"] = it + ("date" to today.plusDays((it["date"] as Number).toLong())) }
    }
    val tasks = seed["tasks"].objects().onEach { task ->
        task["date"] = today.plusDays((task["date"] as Number).toLong())
        task["deadline"] = today.plusDays((task["deadline"] as Number).toLong())
    }
    val active = setOf("Зарегистрировано", "ВРаботе", "Принята", "ОжидаетсяОтвет")

    fun fields(service: Obj) = service["fields"] as List<Obj>
    fun request(id: String) = requests.firstOrNull { it["id"] == id }
    /** A field's value as a person reads it: the chosen option's name, "да"/"нет", a whole number. */
    fun shown(field: Obj, value: Any?): String = when (value) {
        null -> ""
        is Boolean -> if (value) "да" else "нет"
        is Number -> value.toLong().toString()
        else -> ((field["settings"] as Obj?)?.get("availableValues") as List<Obj>?)?.firstOrNull { it["id"] == value }?.get("name") as String? ?: value.toString()
    }
    fun description(request: Obj): String {
        val values = request["values"] as Obj
        return fields(services.getValue(request["serviceId"] as String)).map { shown(it, values[it["id"]]) }.filter { it.isNotBlank() }.joinToString(", ")
    }
    fun taskOf(request: Obj) = tasks.firstOrNull { it["requestId"] == request["id"] }
    fun stages(request: Obj): List<Map<String, String?>> {
        val task = taskOf(request)
        val status = request["statusId"]
        return listOfNotNull(
            mapOf("title" to "Заявка зарегистрирована", "subTitle" to (request["date"] as LocalDate).toString(), "status" to "APPROVED"),
            task?.let { mapOf("title" to "Согласование", "subTitle" to shortName(people[it["assigneeId"]]),
                "status" to when (it["decision"]) { "approve" -> "APPROVED"; "reject" -> "REJECTED"; else -> "PENDING" }) },
            mapOf("title" to "Исполнение", "subTitle" to statusNames[status],
                "status" to when (status) { "Выполнена" -> "APPROVED"; "Отклонена", "Отменена" -> "REJECTED"; else -> "PENDING" }))
    }
    fun requestModel(request: Obj) = mapOf("id" to request["id"], "number" to request["number"], "date" to (request["date"] as LocalDate).stamp(),
        "description" to description(request), "status" to mapOf("id" to request["statusId"], "name" to statusNames[request["statusId"]]),
        "service" to services.getValue(request["serviceId"] as String).let { mapOf("id" to it["id"], "name" to it["name"], "iconURL" to null) },
        "viewed" to request["viewed"], "result" to (request["result"] as Obj?)?.let { mapOf("date" to (it["date"] as LocalDate).stamp(), "text" to it["text"]) },
        "workflow" to if (request["legacy"] == true) null else Forms.action("GET", "v6/workflow/requests/${request["id"]}", "calculatorOpenCardConstructor"))
    /** The request as a form: its service's fields as sent, its stages, and the withdraw button while it is open. */
    fun requestForm(request: Obj, heading: String?, withdrawable: Boolean): Obj {
        val service = services.getValue(request["serviceId"] as String)
        val values = request["values"] as Obj
        val facts = listOf(Forms.text("author", "Автор", people[request["authorId"]]?.get("name") as String? ?: ""),
            Forms.text("status", "Статус", statusNames[request["statusId"]] ?: "")) +
            fields(service).map { Forms.text(it["id"] as String, it["title"] as String, shown(it, values[it["id"]])) } +
            listOfNotNull((request["result"] as Obj?)?.let { Forms.text("result", "Результат", it["text"] as String) })
        val stage = Forms.component("stages", "Stage", "ArrayList", "Ход заявки", stages(request))
        val footer = if (withdrawable && request["statusId"] in active)
            listOf(Forms.button("withdraw", "Отозвать заявку", Forms.action("POST", "v6/workflow/requests/${request["id"]}/withdraw", "submit"))) else emptyList()
        return Forms.form("${service["name"]} №${request["number"]}", listOf(Forms.section(heading, facts), Forms.section("Ход заявки", listOf(stage))), footer).toMutableMap()
    }

    // The services to order (with the user's count of their requests) and the user's requests, open or finished
    api.get("v6/services") { call ->
        val own = requests.filter { it["authorId"] == call.userId }
        ok(services.values.map { service ->
            mapOf("id" to service["id"], "name" to service["name"], "description" to service["description"], "isGroup" to service["isGroup"],
                "orderable" to (service["isGroup"] != true), "iconURL" to null, "redirectURL" to null, "product" to null,
                "parent" to services[service["parent"]]?.let { mapOf("id" to it["id"], "name" to it["name"]) },
                "count" to own.filter { it["serviceId"] == service["id"] }.let { mapOf("active" to it.count { r -> r["statusId"] in active }, "total" to it.size) },
                "workflow" to if (service["isGroup"] == true) null else Forms.action("GET", "v6/workflow/services/${service["id"]}", "calculatorOpenCardConstructor"))
        })
    }
    api.get("v6/requests") { call ->
        val open = call.query("isActive[eq]")?.toBoolean()
        ok(requests.filter { it["authorId"] == call.userId && (open == null || (it["statusId"] in active) == open) }
            .sortedByDescending { it["date"] as LocalDate }.map(::requestModel))
    }

    // A service's form; sending it makes a request
    fun serviceForm(call: Call): Reply {
        val service = services[call.path("id")]?.takeIf { it["isGroup"] != true } ?: return notFound("Service")
        val components = fields(service).map { field -> (field - "required").toMutableMap().apply {
            put("visible", true); put("enabled", true); put("required", field["required"] == true); putIfAbsent("value", null)
        } }
        return ok(Forms.form(service["name"] as String, listOf(Forms.section(service["description"] as String, components)),
            listOf(Forms.button("send", "Отправить заявку", Forms.action("POST", "v6/workflow/services/${service["id"]}/submit", "submit")))))
    }
    api.get("v6/workflow/services/{id}") { serviceForm(it) }
    api.post("v6/workflow/services/{id}") { serviceForm(it) }
    api.post("v6/workflow/services/{id}/submit") { call ->
        val service = services[call.path("id")]?.takeIf { it["isGroup"] != true } ?: return@post notFound("Service")
        val posted = Forms.posted(call)
        val values = fields(service).associate { it["id"] as String to (posted[it["id"]] ?: it["value"]) }.toMutableMap<String, Any?>()
        fields(service).firstOrNull { it["required"] == true && values[it["id"]].let { v -> v == null || v.toString().isBlank() } }
            ?.let { return@post Forms.required(it["id"] as String, it["title"] as String) }
        val manager = people[call.userId]?.get("managerId") as String?
        val approval = service["approval"] == true && manager != null
        val number = (requests.maxOf { (it["number"] as String).toInt() } + 1).toString().padStart(5, '0')
        val request = mutableMapOf<String, Any?>("id" to "r${requests.size + 1}", "number" to number, "authorId" to call.userId,
            "serviceId" to service["id"], "date" to today, "statusId" to if (approval) "Зарегистрировано" else "ВРаботе",
            "viewed" to true, "values" to values, "result" to null)
        requests += request
        if (approval) tasks += mutableMapOf("id" to "t${tasks.size + 1}", "number" to "Т-0${200 + tasks.size}", "assigneeId" to manager,
            "requestId" to request["id"], "date" to today, "deadline" to today.plusDays(3), "isCritical" to false,
            "title" to "Согласование: ${service["name"]}", "done" to false, "decision" to null)
        ok(requestForm(request, "Заявка отправлена", withdrawable = true))
    }
    fun ownRequest(call: Call): Pair<Obj?, Reply?> {
        val request = request(call.path("id")) ?: return null to notFound("Request")
        if (request["authorId"] != call.userId && taskOf(request)?.get("assigneeId") != call.userId)
            return null to fail(403, "accessDenied", "Эта заявка вам недоступна")
        return request to null
    }
    fun requestView(call: Call): Reply {
        val (request, refused) = ownRequest(call)
        return refused ?: ok(requestForm(request!!.also { if (it["authorId"] == call.userId) it["viewed"] = true }, null, request["authorId"] == call.userId))
    }
    api.get("v6/workflow/requests/{id}") { requestView(it) }
    api.post("v6/workflow/requests/{id}") { requestView(it) }
    api.post("v6/workflow/requests/{id}/withdraw") { call ->
        val (request, refused) = ownRequest(call)
        refused?.let { return@post it }
        if (request!!["authorId"] != call.userId || request["statusId"] !in active) return@post fail(400, "notActive", "Заявку уже нельзя отозвать", detail = "Заявку уже нельзя отозвать")
        request["statusId"] = "Отменена"
        request["result"] = mapOf("date" to today, "text" to "Отозвана автором")
        taskOf(request)?.let { it["done"] = true; it["decision"] = "withdrawn" }
        ok(requestForm(request, "Заявка отозвана", withdrawable = false))
    }

    // The user's tasks; a task opens its form by its link, where it is approved or rejected
    fun status(task: Obj) = when (task["decision"]) {
        "approve" -> mapOf("id" to "approved", "name" to "Согласовано", "type" to "positive")
        "reject" -> mapOf("id" to "rejected", "name" to "Отклонено", "type" to "negative")
        "withdrawn" -> mapOf("id" to "withdrawn", "name" to "Отозвано автором", "type" to "neutral")
        else -> mapOf("id" to "waiting", "name" to "Ожидает решения", "type" to "neutral")
    }
    // the holiday tasks (Holidays.kt) are listed with the request approvals, newest first
    api.get("v5/tasks") { call ->
        ok((tasks.filter { it["assigneeId"] == call.userId }.map { task ->
            val request = request(task["requestId"] as String)!!
            val author = people[request["authorId"]]
            mapOf("id" to task["id"], "number" to task["number"], "date" to (task["date"] as LocalDate).stamp(), "done" to task["done"],
                "title" to task["title"], "subtitle" to "${shortName(author)}: ${description(request)}",
                "deadline" to (task["deadline"] as LocalDate).stamp(), "isCritical" to task["isCritical"],
                "author" to mapOf("id" to author?.get("id"), "name" to author?.get("name"), "imageURL" to null),
                "type" to mapOf("id" to "approval", "name" to "Согласование"), "stage" to mapOf("id" to "approval", "name" to "Согласование руководителем"),
                "status" to status(task), "image" to mapOf("url" to null, "assetName" to "ic_24_handshake"),
                "document" to mapOf("id" to request["id"], "status" to status(task)),
                "deeplinkUrl" to "smartstaff://app?type=workflow&id=${task["id"]}&domain=${Hosts.PORTAL}&path=v6/workflow/tasks/${task["id"]}")
        } + holidayTasks(call.userId!!)).sortedByDescending { it["date"] as String })
    }
    fun ownTask(call: Call): Pair<Obj?, Reply?> {
        val task = tasks.firstOrNull { it["id"] == call.path("id") } ?: return null to notFound("Task")
        return if (task["assigneeId"] != call.userId) null to fail(403, "accessDenied", "Эта задача вам недоступна") else task to null
    }
    fun taskForm(task: Obj, heading: String?): Map<String, Any?> {
        val request = request(task["requestId"] as String)!!
        val form = requestForm(request, heading ?: status(task)["name"] as String, withdrawable = false)
        if (task["done"] == true) return form
        val base = "v6/workflow/tasks/${task["id"]}"
        return form + mapOf("title" to task["title"], "body" to (form["body"] as List<Any?>) + Forms.section("Решение", listOf(
            Forms.component("comment", "TextArea", "String", "Комментарий", "", "hint" to "Обязателен при отклонении",
                "settings" to mapOf("placeholder" to "Причина отказа")))),
            "footer" to listOf(Forms.button("approve", "Согласовать", Forms.action("POST", "$base/approve", "submit")),
                Forms.button("reject", "Отклонить", Forms.action("POST", "$base/reject", "submit"))))
    }
    api.get("v6/workflow/tasks/{id}") { call -> ownTask(call).let { (task, refused) -> refused ?: ok(taskForm(task!!, null)) } }
    api.post("v6/workflow/tasks/{id}") { call -> ownTask(call).let { (task, refused) -> refused ?: ok(taskForm(task!!, null)) } }
    api.post("v6/workflow/tasks/{id}/{decision}") { call ->
        val (task, refused) = ownTask(call)
        refused?.let { return@post it }
        val decision = call.path("decision").takeIf { it == "approve" || it == "reject" } ?: return@post notFound("Decision")
        if (task!!["done"] == true) return@post fail(400, "done", "Задача уже выполнена", detail = "Задача уже выполнена")
        val comment = (Forms.posted(call)["comment"] as String?).orEmpty()
        if (decision == "reject" && comment.isBlank()) return@post Forms.required("comment", "Комментарий")
        val request = request(task["requestId"] as String)!!
        task["done"] = true
        task["decision"] = decision
        request["statusId"] = if (decision == "approve") "Принята" else "Отклонена"
        request["viewed"] = false
        if (decision == "reject") request["result"] = mapOf("date" to today, "text" to comment)
        ok(taskForm(task, if (decision == "approve") "Заявка согласована" else "Заявка отклонена"))
    }
}
