// Stand-in portal, part: the account side. Log in and out (tokens), the expired-password page, the SUDIR sign-in page
// (a plain stand-in of the city sign-in service), `settings`, the global API (portal list, support questions, global
// features), the portal's features, welcome animations and files; the profile and push settings in Account*.kt.
// Seed data: employees.json (shared), account.json, features.json, push.json, files/ (plain placeholder images).
package standin.portal

import java.io.File
import java.security.MessageDigest
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.WeakHashMap

/** The account side's state in memory: employees with their passwords, profiles, uploaded files. */
class AccountState(portal: Portal) {
    val seed = portal.load("account.json") as Obj
    val features = portal.load("features.json") as Obj
    @Suppress("UNCHECKED_CAST")
    val employees = ((portal.load("employees.json") as Obj)["employees"] as List<Obj>).associateBy { it["id"] as String }
    val company = (portal.load("employees.json") as Obj)["company"] as Obj
    @Suppress("UNCHECKED_CAST")
    val profiles = seed["profiles"] as Map<String, Obj>
    val files = File(portal.data, "files")
    /** Files uploaded by the app (photos), by name. */
    val uploads = mutableMapOf<String, ByteArray>()
    /** Tokens given by the SUDIR sign-in page: their logout goes through SUDIR's logout page too. */
    val sudirTokens = mutableSetOf<String>()
    /** Firebase tokens and analytics events the app sent, by employee. */
    val pushTokens = mutableMapOf<String, String>()
    val analytics = mutableMapOf<String, MutableList<Any?>>()

    fun employeeByLogin(login: String) = employees.values.firstOrNull { (it["login"] as String).equals(login.trim(), ignoreCase = true) }
    fun profile(id: String) = profiles.getValue(id)

    /** The day the password was last changed; it lasts features.json's passwordLifetimeDays. */
    fun passwordExpiry(id: String): LocalDateTime = LocalDateTime.now().withNano(0)
        .minusDays((profile(id)["passwordChangedDaysAgo"] as Long)).plusDays(features["passwordLifetimeDays"] as Long)

    fun file(name: String): ByteArray? = uploads[name] ?: File(files, name).takeIf { '/' !in name && !name.startsWith(".") && it.isFile }?.readBytes()
}

private val states = WeakHashMap<Portal, AccountState>()
val Portal.account: AccountState get() = states.getOrPut(this) { AccountState(this) }

/** The address of this portal as the app called it (the seed portal or another host the start maps here). */
fun Call.base() = "https://" + (request.authority() ?: Hosts.PORTAL)
fun Call.fileUrl(name: String) = "${base()}/files/$name"

val isoDateTime: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

fun Portal.registerAccount() {
    registerSignIn()
    registerPortalSettings()
    registerProfile()
    registerPush()
}

private fun Portal.registerSignIn() {
    val state = account
    // SignIn.Request: Login, Password (Base64 of the trimmed password, with a line break), foreigncomp
    api.post("v6/auth/login", signedIn = false) { call ->
        val body = call.obj()
        val login = (body["Login"] as? String).orEmpty()
        val encoded = (body["Password"] as? String).orEmpty()
        if (login.isBlank()) return@post fail(200, "emptyField", "Введите логин", field = "Login")
        if (encoded.isBlank()) return@post fail(200, "emptyField", "Введите пароль", field = "Password")
        val password = runCatching { String(java.util.Base64.getMimeDecoder().decode(encoded)) }.getOrNull()
        val employee = state.employeeByLogin(login)
        // the app reads the error's type from a BaseResponse with isError (HTTP 200)
        if (employee == null || password != employee["password"]) return@post fail(200, "invalidCredentials", "Неверный логин или пароль")
        if (employee["passwordExpired"] == true) return@post fail(200, "passwordExpired", "Срок действия пароля истёк")
        val token = UUID.randomUUID().toString()
        tokens[token] = employee["id"] as String
        ok(mapOf("Status" to "Success", "Authorization" to token, "user" to mapOf("name" to employee["firstName"], "fullName" to employee["name"])))
    }
    // The token ends; the SUDIR logout page comes back in a header for a SUDIR sign-in
    api.post("logout", signedIn = false) { call ->
        val token = call.request.getHeader("X-CFC-Authorization")
        tokens.remove(token)
        val sudir = token != null && state.sudirTokens.remove(token)
        Reply(200, "{}", if (sudir) mapOf("X-CFC-oAuthLogout" to "${call.base()}/mobileproxy/hs/mobileproxy/oauth/logout") else emptyMap())
    }
    // ConnectionCheckerApi and SmartStaffAuthApi.getLogInOutUrl: the portal's log-in and log-out addresses
    api.get("settings", signedIn = false) { call ->
        val oAuth = state.seed["oAuth"] as Obj
        val sudir = "${call.base()}/mobileproxy/hs/mobileproxy/oauth"
        Reply(200, json.toJson(mapOf("apiPath" to "${call.base()}/mobileproxy/hs/mobileproxy/",
            "oAuth" to oAuth + mapOf("loginURL" to "$sudir/login", "logoutURL" to "$sudir/logout"))))
    }
    // The SUDIR sign-in page: a form; a right login sends the browser back to the app with a token
    api.get("oauth/login", signedIn = false) { page("Вход через СУДИР", form("", "login", "password")) }
    api.post("oauth/login", signedIn = false) { call ->
        val form = formFields(call.body)
        val employee = state.employeeByLogin(form["login"].orEmpty())
        if (employee == null || form["password"] != employee["password"])
            return@post page("Вход через СУДИР", "<p>Неверный логин или пароль</p>" + form("", "login", "password"))
        val token = UUID.randomUUID().toString()
        tokens[token] = employee["id"] as String
        state.sudirTokens += token
        val name = java.net.URLEncoder.encode(employee["firstName"] as String, "UTF-8")
        Reply(302, "", mapOf("Location" to "smartstaff://sudirOAuth?token=$token&name=$name"))
    }
    api.get("oauth/logout", signedIn = false) { page("СУДИР", "<p>Вы вышли из СУДИР</p>") }
    // The expired-password page (PasswordChangeFragment opens <portal>/expiredpassword)
    api.get("expiredpassword", signedIn = false) { page("Смена пароля", form("", "login", "oldPassword", "newPassword")) }
    api.post("expiredpassword", signedIn = false) { call ->
        val form = formFields(call.body)
        val employee = state.employeeByLogin(form["login"].orEmpty())
        val newPassword = form["newPassword"].orEmpty()
        val error = when {
            employee == null || form["oldPassword"] != employee["password"] -> "Неверный логин или пароль"
            newPassword.length < 8 || newPassword == employee["password"] -> "Новый пароль должен быть не короче 8 символов и отличаться от старого"
            else -> null
        }
        if (error != null) return@post page("Смена пароля", "<p>$error</p>" + form("", "login", "oldPassword", "newPassword"))
        employee!!["password"] = newPassword
        employee["passwordExpired"] = false
        state.profile(employee["id"] as String)["passwordChangedDaysAgo"] = 0L
        page("Смена пароля", "<p>Ваш пароль изменен. Войдите в приложение с новым паролем.</p>")
    }
}

private fun page(title: String, content: String) = Reply(200,
    "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$content</body></html>",
    mapOf("Content-Type" to "text/html; charset=utf-8"))

private fun form(action: String, vararg fields: String) = "<form method=\"post\" action=\"$action\">" +
    fields.joinToString("") { "<p><label>$it <input name=\"$it\" type=\"${if ("assword" in it) "password" else "text"}\"></label></p>" } +
    "<p><button type=\"submit\">OK</button></p></form>"

private fun formFields(body: String) = body.split('&').filter { '=' in it }.associate {
    java.net.URLDecoder.decode(it.substringBefore('='), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8")
}

@Suppress("UNCHECKED_CAST")
private fun Portal.registerPortalSettings() {
    val state = account
    // SmartStaffGlobalApi (global-api.example): portal list, support questions, global features
    global.get("portals", signedIn = false) { call ->
        Reply(200, json.toJson((state.seed["portals"] as List<Obj>).map {
            mapOf("displayName" to it["displayName"], "url" to it["url"], "chatUrl" to it["chatUrl"],
                "logoUrl" to "https://${Hosts.PORTAL}/files/${it["logo"]}")
        }))
    }
    global.get("questions", signedIn = false) { Reply(200, json.toJson(state.seed["questions"])) }
    global.get("features", signedIn = false) { Reply(200, json.toJson(state.features["global"])) }
    // The portal's features: its own list, what differs on this host, and the signed-in user's password expiry
    api.get("v6/features") { call ->
        val host = call.request.authority()?.substringBefore(':')
        val byKey = linkedMapOf<String, Any?>()
        ((state.features["portal"] as List<Obj>) + ((state.features["byHost"] as Obj)[host] as? List<Obj>).orEmpty())
            .forEach { byKey[it["key"] as String] = it }
        byKey["passwordExpirationDate"] = mapOf("key" to "passwordExpirationDate", "enabled" to true, "version" to "1.0",
            "description" to "Дата истечения срока пароля", "data" to mapOf("date" to state.passwordExpiry(call.userId!!).format(isoDateTime)))
        ok(byKey.values.toList())
    }
    // Welcome animations: Lottie files of the data folder with their thumbnails and MD5 sums
    api.get("v6/animations/config") { call ->
        fun configs(list: String) = (state.seed["animations"] as Obj)[list].let { it as List<Obj> }.map {
            val file = state.file(it["file"] as String)!!
            it.filterKeys { key -> key != "file" } + mapOf("url" to call.fileUrl(it["file"] as String),
                "thumbnail" to call.fileUrl(it["thumbnail"] as String),
                "animationCheckSumm" to MessageDigest.getInstance("MD5").digest(file).joinToString("") { b -> "%02x".format(b) })
        }
        ok(mapOf("dayAnimations" to configs("dayAnimations"), "nightAnimations" to configs("nightAnimations")))
    }
    // Files: the placeholder images and Lottie files of data/files and what the app uploaded
    api.get("files/{name}", signedIn = false) { call ->
        val name = call.path("name")
        val bytes = state.file(name) ?: return@get notFound("File $name")
        val type = when (name.substringAfterLast('.')) { "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "json" -> "application/json"; else -> "application/octet-stream" }
        Reply(200, "", mapOf("Content-Type" to type), bytes = bytes)
    }
}
