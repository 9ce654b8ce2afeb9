// Stand-in portal, part: the signed-in user's profile (v5/users/me, its patch: phone, birthday format, photo), the
// profile's action buttons, the Firebase token and the app's analytics. Seed data: employees.json, account.json.
package standin.portal

/** The user as UserNetworkModel reads it. */
fun AccountState.userJson(call: Call, id: String): Obj {
    val e = employees.getValue(id)
    val p = profile(id)
    return mutableMapOf(
        "id" to id, "name" to e["name"], "firstName" to e["firstName"],
        "gender" to if (e["gender"] == "F") "Female" else "Male",
        "company" to company, "department" to (e["department"] as Obj)["name"], "position" to e["position"],
        "vaccinated" to p["vaccinated"], "employmentDate" to p["employmentDate"], "address" to p["address"], "room" to p["room"],
        "cellPhone" to e["cellPhone"], "showCellPhone" to p["showCellPhone"], "email" to e["email"],
        "workPhone" to mapOf("main" to e["workPhone"]), "birthDayFormat" to p["birthDayFormat"],
        "imageURL" to (p["photo"] as String?)?.let { call.fileUrl(it) },
    )
}

/** A phone as the portal keeps it (+7 900 100-00-01), from the 10 digits (or 11 with the country code) the app sends. */
private fun formatPhone(text: String): String? {
    if (text.any { !it.isDigit() && it !in " +()-" }) return null
    val digits = text.filter { it.isDigit() }.let { if (it.length == 11 && (it[0] == '7' || it[0] == '8')) it.drop(1) else it }
    if (digits.length != 10) return null
    return "+7 ${digits.substring(0, 3)} ${digits.substring(3, 6)}-${digits.substring(6, 8)}-${digits.substring(8)}"
}

fun Portal.registerProfile() {
    val state = account
    var uploads = 0
    api.get("v5/users/me") { call -> ok(state.userJson(call, call.userId!!)) }
    // UserPatchNetworkModel: only the fields it carries change
    api.patch("v5/users/me") { call ->
        val id = call.userId!!
        val body = call.obj()
        val e = state.employees.getValue(id)
        val p = state.profile(id)
        (body["cellPhone"] as String?)?.let { phone ->
            e["cellPhone"] = if (phone.isBlank()) "" else formatPhone(phone)
                ?: return@patch fail(400, "validation", "Неверный номер телефона: нужны 10 цифр", field = "cellPhone")
        }
        (body["birthDayFormat"] as String?)?.let { format ->
            if (format !in listOf("Allow", "DontAllow", "AllowWithoutYear"))
                return@patch fail(400, "validation", "Неизвестный формат дня рождения: $format", field = "birthDayFormat")
            p["birthDayFormat"] = format
        }
        (body["showCellPhone"] as Boolean?)?.let { p["showCellPhone"] = it }
        (body["image"] as String?)?.let { image ->
            if (image.isBlank()) p["photo"] = null
            else {
                val bytes = runCatching { java.util.Base64.getMimeDecoder().decode(image) }.getOrNull()
                val type = when {
                    bytes == null || bytes.size < 4 -> null
                    bytes[0] == 0x89.toByte() && bytes[1] == 'P'.code.toByte() -> "png"
                    bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() -> "jpg"
                    else -> null
                } ?: return@patch fail(400, "validation", "Фото должно быть изображением PNG или JPEG", field = "image")
                val name = "photo-$id-${++uploads}.$type"
                state.uploads[name] = bytes!!
                p["photo"] = name
            }
        }
        ok(state.userJson(call, id))
    }
    // The profile's action buttons: the seed's list for the user; the app fills their counters from the other parts
    api.get("v5/profile/buttons") { call ->
        @Suppress("UNCHECKED_CAST")
        val ids = state.profile(call.userId!!)["buttons"] as List<String>
        val buttons = state.seed["buttons"] as Obj
        ok(ids.mapIndexed { index, idButton -> mapOf("id" to "${index + 1}", "idButton" to idButton, "type" to "default") + (buttons[idButton] as Obj) })
    }
    // FirebaseTokenNetworkModel: {"FCM": token}; the answer is not wrapped in data
    api.post("v4/setToken") { call ->
        val token = (call.obj()["FCM"] as? String).orEmpty()
        if (token.isBlank()) return@post fail(400, "emptyField", "Пустой токен", field = "FCM")
        state.pushTokens[call.userId!!] = token
        Reply(200, json.toJson(mapOf("isError" to false, "timestamp" to java.time.Instant.now().toString())))
    }
    api.post("v6/analitycs") { call ->
        val events = parse(call.body) as? List<*> ?: return@post fail(400, "validation", "Ожидается список событий")
        state.analytics.getOrPut(call.userId!!) { mutableListOf() }.addAll(events)
        ok(mapOf<String, Any>())
    }
}
