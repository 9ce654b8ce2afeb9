// Stand-in portal, part: products, salary, calculator, time sheet, services and requests, workflow forms, tasks, cards, meeting rooms.
// Seed files: products.json (products, calculators), work.json (salary, time sheet, discount cards), services.json (services,
// requests, their forms, tasks). This file: the shared helpers, the products and the salary calculator;
// WorkSheets.kt and WorkRequests.kt hold the rest.
package standin.portal

import java.time.LocalDate
import java.util.Locale

@Suppress("UNCHECKED_CAST")
fun Any?.objects(): MutableList<Obj> = (this as List<Obj>).map { it.toMutableMap() }.toMutableList()

/** The seed employees (employees.json, shared by every part) by id. */
@Suppress("UNCHECKED_CAST")
fun Portal.employees(): Map<String, Obj> = ((load("employees.json") as Obj)["employees"] as List<Obj>).associateBy { it["id"] as String }

/** A date as the app's DateSerializer and parseDateTime read it. */
fun LocalDate.stamp(): String = "${this}T00:00:00"

/** The leading yyyy-MM-dd of a date text ("2026-03-01T00:00:00", "2026-03-01"); null when there is none. */
fun dateOf(text: String?): LocalDate? = text?.let { Regex("""\d{4}-\d{2}-\d{2}""").find(it) }?.let { LocalDate.parse(it.value) }

fun rubles(amount: Number): String = String.format(Locale.forLanguageTag("ru"), "%,.0f ₽", amount.toDouble()).replace('\u00a0', ' ')

/** The short "Фамилия И.О." of an employee. */
fun shortName(employee: Obj?): String = employee?.let {
    "${it["lastName"]} ${(it["firstName"] as String).first()}.${(it["middleName"] as String).first()}."
} ?: ""

/** The form pieces the app's workflow screens read (WorkflowFormNetworkModel and its components, version 2 keys). */
object Forms {
    fun action(method: String, url: String, type: String, title: String? = null) =
        mapOf("method" to method, "url" to url, "type" to type, "behaviour" to "main", "title" to title)

    fun component(id: String, type: String, valueType: String?, title: String, value: Any?, vararg extra: Pair<String, Any?>): Obj =
        mutableMapOf<String, Any?>("id" to id, "type" to type, "valueType" to valueType, "title" to title, "value" to value,
            "visible" to true, "enabled" to true).apply { putAll(extra) }

    fun text(id: String, title: String, value: String) = component(id, "Text", "String", title, value)

    fun button(id: String, title: String, action: Map<String, Any?>) = component(id, "Button", null, title, null, "actions" to listOf(action))

    fun section(title: String?, components: List<Obj>) = mapOf(
        "headerComponent" to mapOf("expanded" to true, "isExpandable" to false, "title" to title, "actions" to emptyList<Any>()),
        "direction" to "vertical", "components" to components)

    fun form(title: String?, sections: List<Map<String, Any?>>, footer: List<Obj> = emptyList()) =
        mapOf("title" to title, "body" to sections, "footer" to footer)

    /** The values a form posts: [{"id": ..., "value": ...}] by id. */
    @Suppress("UNCHECKED_CAST")
    fun posted(call: Call): Map<String, Any?> =
        ((parse(call.body.ifBlank { "[]" }) as? List<Obj>) ?: emptyList()).associate { it["id"] as String to it["value"] }

    /** The error body the app shows for a required field left empty. */
    fun required(id: String, title: String) = fail(400, "validation", "Заполните поле «$title»", field = id, detail = "Заполните поле «$title»")
}

fun Portal.registerWork() {
    registerProducts()
    registerSheets()
    registerRequests()
}

@Suppress("UNCHECKED_CAST")
private fun Portal.registerProducts() {
    val seed = load("products.json") as Obj
    val products = seed["products"].objects()
    val kinds = (seed["cardKinds"] as List<Obj>).associateBy { it["id"] as String }
    val calculators = seed["calculators"].objects().onEach { it["cards"] = it["cards"].objects() }
    val people = employees()
    val year = LocalDate.now().year
    var nextCard = calculators.sumOf { (it["cards"] as List<*>).size } + 1

    fun product(call: Call, id: String = call.path("id")) = products.firstOrNull { it["id"] == id }
    fun isMember(product: Obj, userId: String?) = userId in (product["staffIds"] as List<*>) || product["executiveId"] == userId || product["curatorId"] == userId
    fun calculatorOf(product: Obj) = calculators.first { it["productId"] == product["id"] }
    fun cards(calculator: Obj) = calculator["cards"] as MutableList<Obj>
    fun month(date: LocalDate?) = (date?.monthValue ?: LocalDate.now().monthValue)
    fun fund(product: Obj) = (product["monthlyFund"] as Number).toDouble()
    fun spent(product: Obj, month: Int) = ((product["monthlySpent"] as List<Number>)[month - 1]).toDouble()
    fun cardsSum(product: Obj, month: Int) = cards(calculatorOf(product)).filter { it["month"].let { m -> (m as Number).toInt() == month } && it["isSelected"] == true }
        .sumOf { (it["amount"] as Number).toDouble() }
    fun balance(product: Obj, month: Int) = fund(product) - spent(product, month) - cardsSum(product, month)
    fun staffShort(id: String?) = people[id]?.let { mapOf("id" to id, "name" to it["name"], "position" to it["position"], "imageURL" to null) }

    fun productModel(product: Obj, userId: String?) = mapOf(
        "id" to product["id"], "name" to product["name"], "fullName" to product["fullName"],
        "executive" to staffShort(product["executiveId"] as String?), "curator" to staffShort(product["curatorId"] as String?),
        "staffNumber" to product["staffNumber"], "orgStaffNumber" to product["orgStaffNumber"],
        "balance" to balance(product, month(null)), "iconURL" to product["iconURL"], "isMyProduct" to (product["executiveId"] == userId),
        "workflowURL" to "/v6/workflow/products/${product["id"]}?filter=([date]=)")

    // The products; isMyProduct[eq]=true keeps those the user runs, isUserProduct[eq]=true (in sort_by) those they take part in
    api.get("v6/products") { call ->
        val mine = call.query("isMyProduct[eq]")?.toBoolean()
        val member = call.query("sort_by")?.contains("isUserProduct[eq]=true") == true
        ok(products.filter { (mine == null || (it["executiveId"] == call.userId || it["curatorId"] == call.userId) == mine) && (!member || isMember(it, call.userId)) }
            .map { productModel(it, call.userId) })
    }
    api.get("v6/products/summary") { call ->
        val mine = products.filter { isMember(it, call.userId) }
        val month = month(null)
        ok(Forms.form("Мои продукты", listOf(Forms.section("Остаток на месяц", mine.map {
            Forms.text("summary-${it["id"]}", it["name"] as String, rubles(balance(it, month)))
        } + Forms.text("summary-total", "Всего", rubles(mine.sumOf { balance(it, month) }))))))
    }
    // A product's detail, its form (leaders tree and the month's nested form)
    api.get("v6/products/{id}") { call ->
        val product = product(call) ?: return@get notFound("Product")
        val month = month(dateOf(call.query("date")))
        val balance = balance(product, month)
        ok(mapOf("id" to product["id"], "name" to product["name"], "fullName" to product["fullName"], "type" to product["type"],
            "imageURL" to product["iconURL"], "orgStaffNumber" to product["orgStaffNumber"],
            "buttonsList" to listOf(
                mapOf("type" to "employeeCountButton", "title" to "Сотрудники", "value" to product["orgStaffNumber"]),
                mapOf("type" to "simpleNumberButton", "title" to "Баланс", "value" to balance,
                    "percent" to Math.round(balance / fund(product) * 1000) / 10.0, "trending" to if (balance >= 0) 1 else -1),
                mapOf("type" to "simpleNumberButton", "title" to "Резерв", "value" to product["reserve"]),
                mapOf("type" to "simpleNumberButton", "title" to "ГП", "value" to product["gp"]),
                mapOf("type" to "simpleNumberButton", "title" to "КПЭ", "value" to product["kpi"])),
            "organizationStructure" to mapOf("executive" to staffShort(product["executiveId"] as String?),
                "others" to listOfNotNull(staffShort(product["curatorId"] as String?))),
            "topSalaries" to (product["topSalaries"] as List<Obj>).map {
                mapOf("id" to it["id"], "name" to people[it["id"]]?.get("name"), "salary" to it["salary"], "imageURL" to null)
            }))
    }
    fun productForm(call: Call): Reply {
        val product = product(call) ?: return notFound("Product")
        val date = dateOf(call.query("filter")) ?: LocalDate.now()
        val leader = { id: String? -> people[id]?.let { mapOf("children" to emptyList<Any>(), "component" to Forms.component("leader-$id", "Text", "String", it["name"] as String, it["position"])) } }
        val tree = listOf(mapOf("children" to listOfNotNull(leader(product["executiveId"] as String?), leader(product["curatorId"] as String?)),
            "component" to Forms.component("leaders", "Text", "String", "Руководители", null)))
        return ok(Forms.form(product["name"] as String, listOf(Forms.section(null, listOf(
            Forms.component("tree", "Tree", "Tree", "Руководители", tree),
            Forms.component("month", "NestedForm", null, "Месяц", null, "nestedFormContext" to
                mapOf("formUrl" to "/v6/workflow/products/${product["id"]}/month?date=$date", "needUpdate" to false)))))))
    }
    fun monthForm(call: Call): Reply {
        val product = product(call) ?: return notFound("Product")
        val month = month(dateOf(call.query("date")))
        val title = java.time.Month.of(month).getDisplayName(java.time.format.TextStyle.FULL_STANDALONE, Locale.forLanguageTag("ru"))
        return ok(Forms.form(null, listOf(Forms.section("${title.replaceFirstChar { it.uppercase() }} $year", listOf(
            Forms.text("fund", "Фонд оплаты труда", rubles(fund(product))),
            Forms.text("spent", "Начислено", rubles(spent(product, month))),
            Forms.text("cards", "Карточки калькулятора", rubles(cardsSum(product, month))),
            Forms.text("balance", "Остаток", rubles(balance(product, month))))))))
    }
    api.post("v6/workflow/products/{id}") { productForm(it) }
    api.get("v6/workflow/products/{id}") { productForm(it) }
    api.post("v6/workflow/products/{id}/month") { monthForm(it) }
    api.get("v6/workflow/products/{id}/month") { monthForm(it) }

    // The product's calculator board: one page a month with its cards and values
    fun cardModel(card: Obj) = mapOf("id" to card["id"], "title" to kinds[card["kind"]]!!["title"],
        "subtitle" to listOfNotNull(rubles(card["amount"] as Number), people[card["employeeId"]]?.let(::shortName), card["comment"] as String?)
            .filter { it.isNotEmpty() }.joinToString(" · "),
        "image" to mapOf("url" to "", "assetName" to kinds[card["kind"]]!!["assetName"]), "isSelected" to card["isSelected"],
        "date" to LocalDate.of(year, (card["month"] as Number).toInt(), 1).stamp())
    fun info(value: Number?, percent: Number? = null, trending: Int? = null) = mapOf("value" to value, "percent" to percent, "trending" to trending)
    api.get("v6/products/{id}/calculators/current") { call ->
        val product = product(call) ?: return@get notFound("Product")
        val calculator = calculatorOf(product)
        ok(mapOf("id" to calculator["id"], "name" to calculator["name"], "date" to LocalDate.now().withDayOfMonth(1).stamp(),
            "data" to (1..12).map { month ->
                val balance = balance(product, month)
                val selected = cardsSum(product, month)
                mapOf("date" to LocalDate.of(year, month, 1).stamp(),
                    "cards" to cards(calculator).filter { (it["month"] as Number).toInt() == month }.map(::cardModel),
                    "values" to mapOf("staff" to info(product["orgStaffNumber"] as Number) + mapOf("fact" to product["orgStaffNumber"], "max" to product["staffNumber"]), "gp" to info(product["gp"] as Number),
                        "gpBoss" to info(null), "reserve" to info((product["reserve"] as Number).toDouble() - selected),
                        "monthBalance" to info(balance, Math.round(balance / fund(product) * 1000) / 10.0, if (balance >= 0) 1 else -1),
                        "kpi" to info(product["kpi"] as Number), "decret" to info(product["decret"] as Number)))
            }))
    }
    // the card kinds a month offers; choosing one opens its creation form
    api.get("v6/products/{id}/calculators/current/{date}/actions") { call ->
        val product = product(call) ?: return@get notFound("Product")
        val calculator = calculatorOf(product)
        ok(mapOf("body" to kinds.values.map { kind ->
            mapOf("id" to kind["id"], "type" to "card", "title" to kind["title"], "enabled" to true,
                "image" to mapOf("url" to "", "assetName" to kind["assetName"]),
                "actions" to listOf(Forms.action("GET", "v6/products/${product["id"]}/calculators/${calculator["id"]}/cards/new?kind=${kind["id"]}&date=${call.path("date")}",
                    "calculatorOpenCardConstructor")))
        }))
    }
    // A card's form, new or existing, with its date, employee, amount and comment
    fun cardForm(product: Obj, calculator: Obj, kind: Obj, card: Obj?, date: LocalDate): Obj {
        val base = "v6/products/${product["id"]}/calculators/${calculator["id"]}/cards"
        val employee = people[card?.get("employeeId")]
        // the comment first: the start types into the first text field of a form
        val fields = listOf(
            Forms.component("comment", "TextField", "String", "Комментарий", card?.get("comment") ?: "", "hint" to "Комментарий"),
            Forms.component("employee", "SingleSelect", "Object", "Сотрудник",
                employee?.let { mapOf("id" to it["id"], "name" to it["name"], "hint" to it["position"]) }, "hint" to "Выберите сотрудника",
                "actions" to listOf(Forms.action("GET", "v6/catalogs/employees?product=${product["id"]}", "getCatalog"))),
            Forms.component("amount", "TaxSummField", "Number", kind["amountTitle"] as String, (card?.get("amount") as Number?)?.toDouble(),
                "required" to true, "formatter" to mapOf("baseValue" to (card?.get("amount") as Number?)?.toDouble(), "availableFormats" to listOf("GROSS", "NET"))),
            Forms.component("date", "Date", "Date", "Месяц", date.stamp(), "required" to true,
                "formatter" to mapOf("type" to "date", "minValue" to LocalDate.of(year, 1, 1).stamp(), "maxValue" to LocalDate.of(year, 12, 31).stamp()),
                "actions" to listOf(Forms.action("POST", "$base/${card?.get("id") ?: "new"}", "onChange"))))
        val buttons = if (card == null) listOf(Forms.button("save", "Добавить карточку", Forms.action("POST", "$base?kind=${kind["id"]}", "submitCalculatorCard")))
        else listOf(Forms.button("save", "Сохранить", Forms.action("POST", "$base/${card["id"]}", "submitCalculatorCard")),
            Forms.button("delete", "Удалить карточку", Forms.action("DELETE", "$base/${card["id"]}", "deleteCalculatorCard")))
        return Forms.form(kind["title"] as String, listOf(Forms.section(kind["title"] as String, fields + buttons))).toMutableMap()
    }
    fun calculatorCall(call: Call): Pair<Obj, Obj>? {
        val product = product(call) ?: return null
        return calculators.firstOrNull { it["productId"] == product["id"] && it["id"] == call.path("calc") }?.let { product to it }
    }
    api.get("v6/products/{id}/calculators/{calc}/cards/new") { call ->
        val (product, calculator) = calculatorCall(call) ?: return@get notFound("Calculator")
        val kind = kinds[call.query("kind")] ?: return@get notFound("Card kind")
        ok(cardForm(product, calculator, kind, null, dateOf(call.query("date")) ?: LocalDate.now().withDayOfMonth(1)))
    }
    api.get("v6/products/{id}/calculators/{calc}/cards/{card}/form") { call ->
        val (product, calculator) = calculatorCall(call) ?: return@get notFound("Calculator")
        val card = cards(calculator).firstOrNull { it["id"] == call.path("card") } ?: return@get notFound("Card")
        ok(cardForm(product, calculator, kinds.getValue(card["kind"] as String), card, LocalDate.of(year, (card["month"] as Number).toInt(), 1)))
    }
    /** Applies a card form's posted values; the amount must be there and above zero for a new card. */
    fun applyCard(call: Call, card: Obj): Reply? {
        val values = Forms.posted(call)
        val amount = (values["amount"] as Number?)?.toDouble() ?: (card["amount"] as Number?)?.toDouble()
        if (amount == null || amount <= 0) return Forms.required("amount", kinds[card["kind"]]!!["amountTitle"] as String)
        dateOf(values["date"] as String?)?.let { card["month"] = it.monthValue }
        (values["employee"] as Obj?)?.let { card["employeeId"] = it["id"] }
        (values["comment"] as String?)?.let { card["comment"] = it }
        card["amount"] = amount
        return null
    }
    api.post("v6/products/{id}/calculators/{calc}/cards") { call ->
        val (_, calculator) = calculatorCall(call) ?: return@post notFound("Calculator")
        val kind = kinds[call.query("kind")] ?: return@post notFound("Card kind")
        val card = mutableMapOf<String, Any?>("id" to "k${nextCard}", "kind" to kind["id"], "month" to LocalDate.now().monthValue,
            "employeeId" to null, "amount" to null, "comment" to "", "isSelected" to true)
        applyCard(call, card)?.let { return@post it }
        nextCard++
        cards(calculator) += card
        ok(cardModel(card))
    }
    api.post("v6/products/{id}/calculators/{calc}/cards/{card}") { call ->
        val (_, calculator) = calculatorCall(call) ?: return@post notFound("Calculator")
        val card = cards(calculator).firstOrNull { it["id"] == call.path("card") } ?: return@post notFound("Card")
        applyCard(call, card) ?: ok(cardModel(card))
    }
    api.delete("v6/products/{id}/calculators/{calc}/cards/{card}") { call ->
        val (_, calculator) = calculatorCall(call) ?: return@delete notFound("Calculator")
        if (!cards(calculator).removeIf { it["id"] == call.path("card") }) return@delete notFound("Card")
        ok(null)
    }
    // a card ticked on or off on the board, or dragged to another month
    api.patch("v6/products/{id}/calculators/{calc}/cards/{card}") { call ->
        val (_, calculator) = calculatorCall(call) ?: return@patch notFound("Calculator")
        val card = cards(calculator).firstOrNull { it["id"] == call.path("card") } ?: return@patch notFound("Card")
        val patch = call.obj()
        dateOf(patch["date"] as String?)?.let { card["month"] = it.monthValue }
        (patch["isSelected"] as Boolean?)?.let { card["isSelected"] = it }
        ok(cardModel(card))
    }
    // A month's detailed values
    api.get("v6/products/{id}/calculators/current/{date}/details") { call ->
        val product = product(call) ?: return@get notFound("Product")
        val month = month(dateOf(call.path("date")))
        val monthCards = cards(calculatorOf(product)).filter { (it["month"] as Number).toInt() == month }
        ok(Forms.form(product["name"] as String, listOf(
            Forms.section("Фонд месяца", listOf(
                Forms.text("fund", "Фонд оплаты труда", rubles(fund(product))),
                Forms.text("spent", "Начислено", rubles(spent(product, month))),
                Forms.text("cards", "Учтено карточками", rubles(cardsSum(product, month))),
                Forms.text("balance", "Остаток", rubles(balance(product, month))))),
            Forms.section("Карточки месяца", monthCards.map {
                Forms.text("card-${it["id"]}", "${kinds[it["kind"]]!!["title"]}${if (it["isSelected"] == true) "" else " (не учтена)"}",
                    listOfNotNull(rubles(it["amount"] as Number), people[it["employeeId"]]?.let(::shortName)).joinToString(" · "))
            }.ifEmpty { listOf(Forms.text("no-cards", "Карточек нет", "")) }))))
    }
    // the employees a card may name (the product's staff)
    api.get("v6/catalogs/employees") { call ->
        val product = call.query("product")?.let { id -> products.firstOrNull { it["id"] == id } }
        ok(people.values.filter { product == null || it["id"] in (product["staffIds"] as List<*>) }
            .map { mapOf("id" to it["id"], "name" to it["name"], "hint" to it["position"], "groupingField" to (it["department"] as Obj)["name"]) })
    }
}
