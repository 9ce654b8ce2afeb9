// Stand-in portal, part: people. The colleagues directory (search, filters, sort, paging by the query), the employee
// card with its buttons, boss chain and subscription state, companies, divisions, favourites, the news (feed,
// article, views, likes, comments and their rates) and the notifications inbox (filters, read state). State in memory,
// loaded from employees.json (shared), people.json, news.json, notifications.json and chat-bots.json (shared); the
// images and documents that these name lie in files/ (served by the account part), the subscriptions are the push
// part's (AccountPush.kt).
package standin.portal

import java.io.File
import java.text.Collator
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.WeakHashMap

private val dateTime = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
private val russian = Collator.getInstance(Locale("ru"))
private val monthsGenitive = listOf(
    "января", "февраля", "марта", "апреля", "мая", "июня", "июля", "августа", "сентября", "октября", "ноября", "декабря"
)

@Suppress("UNCHECKED_CAST")
private fun Any?.obj(): Obj = this as? Obj ?: mutableMapOf()

@Suppress("UNCHECKED_CAST")
private fun Any?.objs(): List<Obj> = (this as? List<Obj>).orEmpty()

@Suppress("UNCHECKED_CAST")
private fun Any?.strings(): List<String> = (this as? List<String>).orEmpty()

private fun Obj.str(key: String): String = this[key]?.toString().orEmpty()

/** "+1d 10:00" (days from today at a time) or a plain date-time, as the app's yyyy-MM-dd'T'HH:mm:ss. */
private fun seedDateTime(text: String): String {
    val relative = Regex("""([+-]\d+)d (\d\d):(\d\d)""").matchEntire(text) ?: return text
    val (days, hour, minute) = relative.destructured
    return LocalDate.now().plusDays(days.toLong()).atTime(hour.toInt(), minute.toInt()).format(dateTime)
}

private fun now(): String = LocalDateTime.now().withNano(0).format(dateTime)

/** The people part's state: every employee, the favourites, news and notifications (subscriptions: [PushState]). */
class People(private val portal: Portal) {
    private val seed = portal.load("people.json").obj()
    val files = File(portal.data, "files")
    val fileUrl = "https://${Hosts.PORTAL}${portal.api.prefix}files/"
    val companies = seed["companies"].objs().associateBy { it.str("id") }
    val divisions = seed["divisions"].objs().associateBy { it.str("id") }
    val filters = seed["filters"]
    private val workPhoneMain = seed.str("workPhoneMain")
    val offices = seed["offices"].obj()
    private val cards = seed["cards"].obj()
    val buttons = seed["buttons"].objs()

    /** Every employee by id: the shared seed users first, then the other colleagues. */
    val employees: Map<String, Obj> = (portal.load("employees.json").obj()["employees"].objs() + seed["colleagues"].objs())
        .associateBy { it.str("id") }

    /** The portal's chat bots as directory rows, found only by their chat id (a one-to-one chat with one is named so). */
    val bots = (if (File(portal.data, "chat-bots.json").isFile) portal.load("chat-bots.json").objs() else emptyList()).map {
        mutableMapOf<String, Any?>("id" to it["id"], "name" to it["name"], "chatId" to it["chatId"], "isFavorite" to false,
            "imageURL" to "https://${Hosts.CHAT}/v0/file/s/${it["image"]}")
    }

    /** User id -> favourite ids in the order they were added. */
    val favorites = seed["favorites"].obj().mapValues { (_, ids) -> ids.strings().toMutableList() }.toMutableMap()

    val news = portal.load("news.json").obj()["news"].objs().map { article ->
        article.apply {
            this["likedBy"] = this["likedBy"].strings().toMutableSet()
            this["viewedBy"] = this["viewedBy"].strings().toMutableSet()
            this["comments"] = this["comments"].objs().map { it.apply { this["rates"] = this["rates"].obj() } }.toMutableList()
        }
    }.associateBy { it.str("id") }

    private val notificationsSeed = portal.load("notifications.json").obj()
    val notificationTypes = notificationsSeed["types"].objs()
    val notifications = notificationsSeed["notifications"].objs().onEach { it["readBy"] = it["readBy"].strings().toMutableSet() }

    fun company(employee: Obj): Obj? = companies[employee["companyId"]?.toString() ?: "c1"]?.let { company ->
        company + mapOf("staffNumber" to employees.values.count { (it["companyId"] ?: "c1") == company["id"] })
    }?.toMutableMap()

    fun division(employee: Obj): Obj? = employee["division"].obj().str("id").let { id ->
        divisions[id]?.let { mutableMapOf("id" to id, "name" to it["name"]) }
    }

    fun gender(employee: Obj) = if (employee.str("gender") == "F") "Female" else "Male"

    fun photo(employee: Obj): String =
        "photo-${employee["id"]}.png".let { if (File(files, it).isFile) fileUrl + it else "" }

    fun workPhone(employee: Obj) = mapOf("main" to workPhoneMain, "ext" to employee["workPhone"])

    /** StaffNetworkModel: a row of the directory, as [viewer] sees it. */
    fun staff(employee: Obj, viewer: String?): Obj = mutableMapOf(
        "id" to employee["id"], "name" to employee["name"], "position" to employee["position"], "vaccinated" to false,
        "imageURL" to photo(employee), "workPhone" to workPhone(employee), "cellPhone" to employee.str("cellPhone"),
        "email" to employee.str("email"), "isFavorite" to (employee["id"] in favorites[viewer].orEmpty()),
        "department" to employee["department"], "division" to division(employee), "company" to company(employee),
        "product" to null, "gender" to gender(employee), "chatId" to employee["chatId"],
    )

    /** "14 марта" from the seed's 1985-03-14 (today's day and month where the seed says birthdayIsToday). */
    fun birthday(employee: Obj): String? = employee.str("birthday").takeIf { it.isNotEmpty() }?.let {
        val date = if (employee["birthdayIsToday"] == true) LocalDate.now() else LocalDate.parse(it)
        "${date.dayOfMonth} ${monthsGenitive[date.monthValue - 1]}"
    }

    fun subscribersOf(id: String) = portal.push.subscriptions.values.count { id in it }

    /** EmployeeNetworkModel: the colleague card with its boss chain, as [viewer] sees it. */
    fun card(employee: Obj, viewer: String?): Obj {
        val id = employee.str("id")
        val extra = cards[id].obj()
        val office = offices[employee["companyId"] ?: "c1"].obj()
        val orgBoss = employees[employee["managerId"]]?.let { boss ->
            mapOf("id" to boss["id"], "imageURL" to photo(boss), "name" to boss["name"],
                "department" to boss["department"].obj()["name"], "gender" to gender(boss), "position" to boss["position"])
        }
        val funcBoss = employees[extra["funcBossId"]]?.let { boss ->
            mapOf("id" to boss["id"], "imageURL" to photo(boss), "role" to boss["position"], "name" to boss["name"],
                "gender" to gender(boss))
        }
        return mutableMapOf(
            "id" to id, "name" to employee["name"], "firstName" to employee["firstName"],
            "birthDayFormatted" to birthday(employee), "gender" to gender(employee), "company" to company(employee),
            "department" to employee["department"].obj()["name"], "position" to employee["position"], "vaccinated" to false,
            "imageURL" to photo(employee), "employmentDate" to (extra["employmentDate"] ?: employee["employmentDate"]), "address" to office["address"],
            "room" to (extra["room"] ?: office["rooms"]), "cellPhone" to employee["cellPhone"], "email" to employee["email"],
            "workPhone" to workPhone(employee), "orgBoss" to orgBoss, "funcBoss" to funcBoss,
            "countOfSubscribers" to subscribersOf(id), "subscribed" to (id in portal.push.subscriptions[viewer].orEmpty()),
            "ranges" to extra["ranges"].objs().map { range ->
                range + mapOf("from" to seedDateTime(range.str("from")), "to" to seedDateTime(range.str("to")))
            },
            "chatUID" to employee.str("chatId"),
        )
    }

    /** A staff row's value for one sort key of the app's sort_by ("*currentCompany", "companyName", "name"...). */
    private fun sortValue(row: Obj, key: String, viewerCompany: Any?, viewerDivision: Any?): String {
        fun path(dotted: String): String = dotted.split('.')
            .fold(row as Any?) { value, part -> (value as? Map<*, *>)?.get(part) }?.toString().orEmpty()
        return when (key) {
            "*currentCompany" -> if (path("company.id") == viewerCompany) "0" else "1"
            "*currentDivision" -> if (path("division.id") == viewerDivision) "0" else "1"
            "*currentProduct" -> "1"
            "*noCompany", "*noDivision", "*noProduct" -> if (path(key.removePrefix("*no").lowercase() + ".id").isEmpty()) "1" else "0"
            "companyName", "divisionName", "productName" -> path(key.removeSuffix("Name") + ".name")
            else -> path(key)
        }
    }

    fun sorted(rows: List<Obj>, sortBy: String?, viewer: String?): List<Obj> {
        val viewerRow = employees[viewer]
        val viewerCompany = viewerRow?.let { company(it)?.get("id") }
        val viewerDivision = viewerRow?.let { division(it)?.get("id") }
        val keys = sortBy.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        if (keys.isEmpty()) return rows
        return rows.sortedWith { a, b ->
            keys.asSequence().map { key ->
                val field = key.removePrefix("-")
                val order = russian.compare(
                    sortValue(a, field, viewerCompany, viewerDivision), sortValue(b, field, viewerCompany, viewerDivision))
                if (key.startsWith("-")) -order else order
            }.firstOrNull { it != 0 } ?: 0
        }
    }
}

/** The rows after the one with id [afterId] (all rows when it is empty), at most [limit]. */
private fun <T> page(rows: List<T>, limit: String?, afterId: String?, id: (T) -> Any?): List<T> {
    val start = if (afterId.isNullOrEmpty()) 0 else rows.indexOfFirst { id(it) == afterId } + 1
    if (start == 0 && !afterId.isNullOrEmpty()) return emptyList()
    return rows.drop(start).take(limit?.toLongOrNull()?.coerceAtMost(Int.MAX_VALUE.toLong())?.toInt() ?: Int.MAX_VALUE)
}

private fun digits(text: String?) = text.orEmpty().filter { it.isDigit() }

private val peopleStates = WeakHashMap<Portal, People>()
val Portal.people: People get() = peopleStates.getOrPut(this) { People(this) }

fun Portal.registerPeople() {
    val people = people
    val employees = people.employees

    // Colleagues: GET v6/employees with the filters of SmartStaffApi.getEmployees/getEmployeesSuspend
    api.get("v6/employees") { call ->
        val like = call.query("name[like]")?.lowercase()
        val idsIn = call.query("id[in]")?.split(";", ",")
        val chatIdsIn = call.query("chatId[in]")?.split(";", ",")
        val bots = if (chatIdsIn != null || call.query("chatId[eq]") != null) people.bots else emptyList()
        val rows = (employees.values.map { people.staff(it, call.userId) } + bots).filter { row ->
            val ext = row["workPhone"].obj().str("ext")
            (like == null || row.str("name").lowercase().contains(like) || (digits(like) == like && ext.startsWith(like))) &&
                call.query("company.id[eq]").let { it == null || row["company"].obj()["id"] == it } &&
                call.query("division.id[eq]").let { it == null || row["division"].obj()["id"] == it } &&
                call.query("product.id[eq]").let { it == null || row["product"].obj()["id"] == it } &&
                call.query("cellPhone[like]").let { it == null || digits(row.str("cellPhone")).contains(digits(it)) } &&
                call.query("email[like]").let { it == null || row.str("email").lowercase().contains(it.lowercase()) } &&
                call.query("id[neq]").let { it == null || row["id"] != it } &&
                call.query("chatId[neq]").let { it == null || row.str("chatId") != it } &&
                call.query("chatId[eq]").let { it == null || row.str("chatId") == it } &&
                (idsIn == null || row["id"] in idsIn) && (chatIdsIn == null || row.str("chatId") in chatIdsIn)
        }
        ok(page(people.sorted(rows, call.query("sort_by"), call.userId), call.query("limit"), call.query("after_id")) { it["id"] })
    }
    api.get("v6/employeesFilters") { ok(people.filters) }

    /** Companies or divisions with their staff numbers, the viewer's own first ("isUserCompany[eq]=true"). */
    fun groups(all: Collection<Obj>, of: (Obj) -> Obj?, viewer: String?): List<Map<String, Any?>> {
        val own = employees[viewer]?.let(of)?.get("id")
        return all.map { group -> group + mapOf("iconURL" to group["iconURL"], "staffNumber" to employees.values.count { of(it)?.get("id") == group["id"] }) }
            .sortedWith(compareBy<Map<String, Any?>> { it["id"] != own }.thenBy(russian) { it["name"].toString() })
    }
    api.get("v6/companies") { call -> ok(groups(people.companies.values, people::company, call.userId)) }
    api.get("v6/divisions") { call -> ok(groups(people.divisions.values, people::division, call.userId)) }

    // The colleague card and its buttons
    api.get("v5/employees/{id}") { call ->
        val employee = employees[call.path("id")] ?: return@get notFound("Employee ${call.path("id")}")
        ok(people.card(employee, call.userId))
    }
    api.get("v5/employees/{id}/buttons") { call ->
        val employee = employees[call.path("id")] ?: return@get notFound("Employee ${call.path("id")}")
        val id = employee.str("id")
        val isManager = call.userId == id || call.userId == employee["managerId"]
        // the next holiday's subtitle comes from the holidays part (POST getEmployeeNextHoliday) where it is served
        val nextHolidayServed = api.routes.any { it.method == "POST" && it.pattern.matches("getEmployeeNextHoliday") }
        ok(people.buttons.filter { button ->
            when (button["idButton"]) {
                "calendar" -> people.card(employee, call.userId)["ranges"].objs().isNotEmpty()
                "nextHoliday" -> nextHolidayServed
                else -> button["for"] != "manager" || isManager
            }
        }.map { it - "for" + mapOf("id" to "$id-${it["idButton"]}") })
    }

    // Favourites of the signed-in user
    api.get("v5/favorites/employees") { call ->
        val ids = people.favorites[call.userId].orEmpty()
        val ordered = if (call.query("sort_by") == "-date") ids.reversed() else ids
        ok(ordered.mapNotNull { employees[it] }.map { people.staff(it, call.userId) })
    }
    api.post("v5/favorites/employees") { call ->
        val id = call.obj().str("id")
        if (id.isEmpty()) return@post fail(400, "validation", "Не указан сотрудник", field = "id")
        if (id !in employees) return@post notFound("Employee $id")
        val favorites = people.favorites.getOrPut(call.userId!!) { mutableListOf() }
        if (id !in favorites) favorites += id
        ok(mapOf<String, Any>())
    }
    api.delete("v5/favorites/employees/{id}") { call ->
        if (people.favorites[call.userId]?.remove(call.path("id")) != true) return@delete notFound("Favorite ${call.path("id")}")
        ok(mapOf<String, Any>())
    }

    // The map service's geocoder: an office address's position ("longitude latitude"), as the card's map asks for it
    hostRouters[Hosts.GEOCODER] = Router("/").apply {
        get("1.x/", signedIn = false) { call ->
            val office = people.offices.values.map { it.obj() }.firstOrNull { it["address"] == call.query("geocode") }
                ?: return@get Reply(200, json.toJson(mapOf("response" to mapOf("GeoObjectCollection" to mapOf("featureMember" to listOf<Any>())))))
            // The office is found only when its address equals the geocode parameter exactly, and
            // no API key is asked for, unlike the Yandex geocoder, which searches for loosely
            // matching addresses and refuses a request without a valid apikey. The single
            // featureMember carries only the name and the Point's pos, without the
            // metaDataProperty that the real service adds to each GeoObject.
            val member = mapOf("GeoObject" to mapOf("name" to office["address"], "Point" to mapOf("pos" to office["pos"])))
            Reply(200, json.toJson(mapOf("response" to mapOf("GeoObjectCollection" to mapOf("featureMember" to listOf(member))))))
        }
    }

    registerNews(people)
    registerNotifications(people)
}

private fun Portal.registerNews(people: People) {
    val employees = people.employees

    fun author(id: String?): Map<String, Any?> = employees[id]?.let {
        mapOf("id" to it["id"], "name" to it["name"], "imageURL" to people.photo(it), "email" to it["email"])
    } ?: mapOf("id" to "", "name" to "")

    fun likes(article: Obj, viewer: String?): Obj {
        val likedBy = article["likedBy"] as MutableSet<*>
        val enabled = article["likesEnabled"] != false
        return mutableMapOf("userLike" to (viewer in likedBy), "enabled" to enabled, "showCount" to enabled, "count" to likedBy.size)
    }

    fun comments(article: Obj) = article["comments"].objs()

    fun commentsInfo(article: Obj, viewer: String?) = mapOf(
        "userComment" to comments(article).any { it["authorId"] == viewer && it["deleted"] != true },
        "count" to comments(article).count { it["deleted"] != true },
    )

    fun views(article: Obj, viewer: String?): Obj {
        val viewedBy = article["viewedBy"] as MutableSet<*>
        return mutableMapOf("count" to viewedBy.size, "userView" to (viewer in viewedBy))
    }

    fun articleModel(article: Obj, viewer: String?): Obj = mutableMapOf(
        "id" to article["id"], "date" to article["date"], "title" to article["title"], "text" to article["text"],
        "type" to article["type"],
        "persons" to article["personIds"].strings().mapNotNull { employees[it] }.map {
            mapOf("id" to it["id"], "name" to it["name"], "imageURL" to people.photo(it), "role" to it["position"], "email" to it["email"])
        },
        "gallery" to article["gallery"].strings().map { mapOf("height" to 180, "width" to 320, "url" to people.fileUrl + it) },
        "likes" to likes(article, viewer), "comments" to commentsInfo(article, viewer), "views" to views(article, viewer),
    )

    fun commentModel(comment: Obj, viewer: String?): Obj {
        val rates = comment["rates"].obj()
        return mutableMapOf(
            "id" to comment["id"], "parentId" to comment["parentId"], "author" to author(comment.str("authorId")),
            "likes" to mapOf("user" to (rates[viewer] as? Number ?: 0), "likes" to rates.values.count { (it as Number).toInt() > 0 },
                "dislikes" to rates.values.count { (it as Number).toInt() < 0 }),
            "text" to if (comment["deleted"] == true) "" else comment["text"], "date" to comment["date"],
            "deleted" to (comment["deleted"] == true),
        )
    }

    api.get("v6/news") { call ->
        val search = call.query("title[like]")?.lowercase()
        val viewed = call.query("views.userView[eq]")?.toBoolean()
        val rows = people.news.values.map { articleModel(it, call.userId) }.filter { row ->
            (search == null || row.str("title").lowercase().contains(search) || row.str("text").lowercase().contains(search)) &&
                (viewed == null || row["views"].obj()["userView"] == viewed)
        }
        val sortKey = call.query("sort_by") ?: "-date"
        val descending = sortKey.startsWith("-")
        val sorted = rows.sortedWith(compareBy<Obj> { row ->
            when (sortKey.removePrefix("-")) {
                "likes.count" -> row["likes"].obj()["count"] as Int
                "comments.count" -> row["comments"].obj()["count"] as Int
                else -> 0
            }
        }.thenBy { it.str("date") }.let { if (descending) it.reversed() else it })
        ok(page(sorted, call.query("limit"), call.query("after_id")) { it["id"] })
    }

    fun article(call: Call, name: String = "id"): Obj? = people.news[call.path(name)]

    api.get("v5/news/{id}") { call ->
        val article = article(call) ?: return@get notFound("News ${call.path("id")}")
        ok(articleModel(article, call.userId))
    }
    api.post("v5/news/{id}/views") { call ->
        val article = article(call) ?: return@post notFound("News ${call.path("id")}")
        @Suppress("UNCHECKED_CAST")
        (article["viewedBy"] as MutableSet<String>) += call.userId!!
        ok(views(article, call.userId))
    }
    val like = { call: Call ->
        val article = article(call)
        if (article == null) notFound("News ${call.path("id")}")
        else if (article["likesEnabled"] == false) fail(400, "validation", "Оценки отключены для этой публикации")
        else {
            @Suppress("UNCHECKED_CAST")
            val likedBy = article["likedBy"] as MutableSet<String>
            // value=1 likes, value=-1 (and DELETE) takes the like back
            if (call.request.method == "POST" && call.query("value") != "-1") likedBy += call.userId!! else likedBy -= call.userId!!
            ok(likes(article, call.userId))
        }
    }
    api.post("v5/news/{id}/likes", handle = like)
    api.delete("v5/news/{id}/likes", handle = like)

    for (version in listOf("v5", "v6")) {
        api.get("$version/news/{id}/comments") { call ->
            val article = article(call) ?: return@get notFound("News ${call.path("id")}")
            ok(comments(article).filter { it["deleted"] != true }.map { commentModel(it, call.userId) })
        }
        api.post("$version/news/{newsId}/comments") { call ->
            val article = article(call, "newsId") ?: return@post notFound("News ${call.path("newsId")}")
            val body = call.obj()
            val text = body.str("text").trim()
            if (text.isEmpty()) return@post fail(400, "validation", "Введите текст комментария", field = "text")
            val parentId = body["parentId"]?.toString()?.takeIf { it.isNotEmpty() }
            if (parentId != null && comments(article).none { it["id"] == parentId }) return@post notFound("Comment $parentId")
            val comment: Obj = mutableMapOf("id" to "${article["id"]}c${comments(article).size + 1}", "authorId" to call.userId,
                "parentId" to parentId, "text" to text, "date" to now(), "rates" to mutableMapOf<String, Any?>())
            @Suppress("UNCHECKED_CAST")
            (article["comments"] as MutableList<Obj>) += comment
            ok(commentModel(comment, call.userId))
        }
    }
    api.delete("v5/news/{newsId}/comments/{commentId}") { call ->
        val article = article(call, "newsId") ?: return@delete notFound("News ${call.path("newsId")}")
        val comment = comments(article).firstOrNull { it["id"] == call.path("commentId") && it["deleted"] != true }
            ?: return@delete notFound("Comment ${call.path("commentId")}")
        if (comment["authorId"] != call.userId) return@delete fail(403, "forbidden", "Можно удалить только свой комментарий")
        comment["deleted"] = true
        ok(mapOf<String, Any>())
    }
    api.post("v5/news/{newsId}/comments/{commentId}/likes") { call ->
        val article = article(call, "newsId") ?: return@post notFound("News ${call.path("newsId")}")
        val comment = comments(article).firstOrNull { it["id"] == call.path("commentId") }
            ?: return@post notFound("Comment ${call.path("commentId")}")
        val value = call.query("value")?.toIntOrNull()?.coerceIn(-1, 1)
            ?: return@post fail(400, "validation", "Не указана оценка", field = "value")
        val rates = comment["rates"].obj()
        if (value == 0) rates.remove(call.userId) else rates[call.userId!!] = value
        ok(commentModel(comment, call.userId)["likes"])
    }
}

private fun Portal.registerNotifications(people: People) {
    fun mine(viewer: String?) = people.notifications.filter { "*" in it["to"].strings() || viewer in it["to"].strings() }

    fun model(item: Obj, viewer: String?): Obj = mutableMapOf(
        "id" to item["id"], "number" to item["number"], "date" to item["date"], "title" to item["title"], "text" to item["text"],
        "isRead" to (viewer in (item["readBy"] as Set<*>)), "deeplink" to item["deeplink"],
        "image" to mapOf("assetName" to item.str("assetName"), "url" to ""),
        "type" to people.notificationTypes.firstOrNull { it["id"] == item["type"] },
    )

    api.get("v6/notificationsFilters") {
        ok(listOf(mapOf("field" to "type.id", "title" to "Тип уведомления",
            "values" to listOf(mapOf("id" to "all", "name" to "Все")) + people.notificationTypes)))
    }
    api.get("v6/notifications") { call ->
        val search = call.query("q")?.lowercase()
        val isRead = call.query("isRead[eq]")?.toBoolean()
        val types = call.query("type.id[in]")?.split(',', ';')?.filter { it.isNotEmpty() && it != "all" }.orEmpty()
        val rows = mine(call.userId).map { model(it, call.userId) }.filter { row ->
            (search == null || row.str("title").lowercase().contains(search) || row.str("text").lowercase().contains(search)) &&
                (isRead == null || row["isRead"] == isRead) && (types.isEmpty() || row["type"].obj()["id"] in types)
        }.sortedByDescending { it.str("date") }
        ok(page(rows, call.query("limit"), call.query("after_id")) { it["id"] })
    }
    api.get("v6/notifications/unreadCount") { call ->
        ok(mapOf("count" to mine(call.userId).count { call.userId !in (it["readBy"] as Set<*>) }))
    }
    api.post("v6/notifications/read/all") { call ->
        @Suppress("UNCHECKED_CAST")
        mine(call.userId).forEach { (it["readBy"] as MutableSet<String>) += call.userId!! }
        ok(mapOf<String, Any>())
    }
    api.post("v6/notifications/{id}/read") { call ->
        val item = mine(call.userId).firstOrNull { it["id"] == call.path("id") } ?: return@post notFound("Notification ${call.path("id")}")
        @Suppress("UNCHECKED_CAST")
        (item["readBy"] as MutableSet<String>) += call.userId!!
        ok(model(item, call.userId))
    }
}
