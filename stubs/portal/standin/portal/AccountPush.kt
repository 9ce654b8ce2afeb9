// Stand-in portal, part: push-notification settings (categories, their switches per user) and the subscriptions to
// colleagues' events (birthday, personnel events) that the settings list and the colleague card change. Seed: push.json.
package standin.portal

import java.util.WeakHashMap

/** Push settings and subscriptions in memory: the switches each user changed, and who is subscribed to whom. */
@Suppress("UNCHECKED_CAST")
class PushState(portal: Portal) {
    val seed = portal.load("push.json") as Obj
    val categories = seed["categories"] as List<Obj>
    /** Subscriber id -> colleague id -> {Target, DaysBeforeEvent, NotificationTime, since}. */
    val subscriptions = (seed["subscriptions"] as Map<String, Map<String, Obj>>)
        .mapValues { (_, byColleague) -> byColleague.toMutableMap() }.toMutableMap()
    /** User id -> setting id -> on/off, where the user changed the seed's default. */
    val switches = mutableMapOf<String, MutableMap<String, Boolean>>()

    private fun sectionsOf(category: Obj, key: String) = (category[key] as List<Obj>?).orEmpty()
    fun allSettings() = categories.flatMap { sectionsOf(it, "sections") + sectionsOf(it, "switchers") }.flatMap { it["settings"] as List<Obj> }

    /** The sections of a category with the user's switches. */
    fun sections(category: Obj, key: String, userId: String) = sectionsOf(category, key).map { section ->
        mapOf("title" to section["title"], "settings" to (section["settings"] as List<Obj>).map {
            it + ("enabled" to (switches[userId]?.get(it["id"]) ?: it["enabled"]))
        })
    }
}

private val pushStates = WeakHashMap<Portal, PushState>()
val Portal.push: PushState get() = pushStates.getOrPut(this) { PushState(this) }

private val targets = listOf("ДР", "Замещение", "Отклонения")

fun Portal.registerPush() {
    val state = push
    val employees = people.employees
    api.get("v6/pushCategories") { ok(state.categories.map { mapOf("title" to it["title"], "category" to it["category"]) }) }
    api.get("v6/pushSettings") { call ->
        val userId = call.userId!!
        val name = call.query("category")
        val category = state.categories.firstOrNull { it["category"] == name } ?: return@get notFound("Push category $name")
        if (name != "subscribers") return@get ok(mapOf("sections" to state.sections(category, "sections", userId)))
        // the colleagues the user is subscribed to, by name, paged by limit and after_id
        val all = state.subscriptions[userId].orEmpty().entries.sortedBy { employees[it.key]?.get("name") as String? }
        val limit = call.query("limit")?.toIntOrNull() ?: all.size
        val from = call.query("after_id")?.let { after -> all.indexOfFirst { it.key == after } + 1 } ?: 0
        val items = all.drop(from).take(limit).map { (id, sub) ->
            val target = sub["Target"] as List<*>
            mapOf("id" to id, "title" to employees[id]?.get("name"), "subscriptionInfo" to mapOf(
                "isHRChecked" to ("Отклонения" in target || "Замещение" in target).toString(),
                "isBirthdayChecked" to ("ДР" in target).toString(),
                "birthdayDaysBefore" to sub["DaysBeforeEvent"], "birthdayTime" to sub["NotificationTime"]))
        }
        ok(mapOf("switchers" to state.sections(category, "switchers", userId), "sections" to listOf(mapOf("title" to "Подписки", "items" to items))))
    }
    api.post("v6/pushSettingsChange") { call ->
        val body = call.obj()
        val id = body["id"] as? String
        val isOn = body["isOn"] as? Boolean ?: return@post fail(400, "emptyField", "Не указано значение", field = "isOn")
        if (state.allSettings().none { it["id"] == id }) return@post notFound("Push setting $id")
        state.switches.getOrPut(call.userId!!) { mutableMapOf() }[id!!] = isOn
        ok(mapOf("id" to id, "isOn" to isOn))
    }
    // ShortResponseModel answers; SubscribeNetworkModel: SubscribeID (the colleague), Target, DaysBeforeEvent, NotificationTime
    api.post("subscribe") { call ->
        val body = call.obj()
        val colleague = body["SubscribeID"] as? String
        if (colleague !in employees) return@post notFound("Employee $colleague")
        val target = (body["Target"] as? List<*>).orEmpty().filter { it in targets }
        val mine = state.subscriptions.getOrPut(call.userId!!) { mutableMapOf() }
        if (target.isEmpty()) mine.remove(colleague)
        else mine[colleague!!] = mutableMapOf("Target" to target, "DaysBeforeEvent" to (body["DaysBeforeEvent"] ?: ""),
            "NotificationTime" to (body["NotificationTime"] ?: "09:00"), "since" to (mine[colleague]?.get("since") ?: java.time.LocalDateTime.now().withNano(0).toString()))
        Reply(200, json.toJson(mapOf("error" to false, "description" to "Подписка сохранена")))
    }
    api.post("unSubscribe") { call ->
        val body = call.obj()
        val colleague = body["SubscribeID"] as? String
        val mine = state.subscriptions[call.userId!!]
        val sub = mine?.get(colleague) ?: return@post notFound("Subscription to $colleague")
        val removed = (body["Target"] as? List<*>).orEmpty().ifEmpty { targets }
        val left = (sub["Target"] as List<*>).filter { it !in removed }
        if (left.isEmpty()) mine.remove(colleague) else sub["Target"] = left
        Reply(200, json.toJson(mapOf("error" to false, "description" to "Подписка удалена")))
    }
    // SubscriptionNetworkModel.Response per event type, with whether the user is subscribed to it
    api.post("getAllSubscribes") { call ->
        val colleague = call.obj()["SubscribeID"] as? String
        if (colleague !in employees) return@post notFound("Employee $colleague")
        val sub = state.subscriptions[call.userId!!]?.get(colleague)
        Reply(200, json.toJson(targets.map {
            mapOf("Target" to it, "Description" to mapOf("ДР" to "День рождения", "Замещение" to "Замещения", "Отклонения" to "Отпуска и отсутствия")[it],
                "DateOfSubscribtion" to (sub?.get("since") ?: ""), "SubscriptionExists" to (sub != null && it in sub["Target"] as List<*>))
        }))
    }
}
