// Stand-in portal, part: the chat server (websocket) and its large-file store at chat.company.example, the chat bots of
// the portal API, and the signed-in user's chat login in the portal's chat feature. Seed: chat.json (the server's API
// key, upload limit and topics with their messages), chat-bots.json and the bots' images; the employees are the users.
package standin.portal

import java.io.File
import java.time.Instant
import java.util.Base64
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader

/** An uploaded (or seeded) file of the large-file store. */
class ChatFile(val bytes: ByteArray, val contentType: String)

@Suppress("UNCHECKED_CAST")
fun Portal.registerChat() {
    val seed = load("chat.json") as Obj
    val employees = (load("employees.json") as Obj)["employees"] as List<Obj>
    // the portal's other colleagues with a chat id (the people part's seed, when there) are chat users too; they never log in
    val colleagues = (if (File(data, "people.json").exists()) (load("people.json") as Obj)["colleagues"] as List<Obj> else emptyList())
        .filter { it["chatId"] != null && it["id"] !in employees.map { e -> e["id"] } }
    val bots = load("chat-bots.json") as List<Obj>
    val users = employees.map { ChatUser("usr" + it["chatId"], it["name"] as String, it["login"] as String, it["id"] as String) } +
        colleagues.map { ChatUser("usr" + it["chatId"], it["name"] as String, null, it["id"] as String) } +
        bots.map { ChatUser("usr" + it["chatId"], it["name"] as String, null, null, it["reply"] as String?) }
    val userOf = employees.associate { it["id"] as String to "usr" + it["chatId"] } + bots.associate { it["chatId"] as String to "usr" + it["chatId"] }
    val chat = ChatServer(users.associateBy { it.id }, seed["apiKey"] as String, (seed["maxFileUploadSize"] as Number).toLong(), tokens)
    val files = java.util.concurrent.ConcurrentHashMap<String, ChatFile>()
    bots.forEach { files[it["image"] as String] = ChatFile(File(data, it["image"] as String).readBytes(), "image/png") }

    // seed topics: members and messages by employee id (or bot chat id), times as minutes ago, read marks per member
    val now = Instant.now()
    for (t in seed["topics"] as List<Obj>) {
        val members = (t["members"] as List<String>).map { userOf.getValue(it) }
        val topic = ChatTopic((t["id"] as String?) ?: ChatServer.p2pId(members[0], members[1]), t["id"] != null, now)
        topic.name = t["name"] as String?
        members.forEachIndexed { i, user ->
            topic.members[user] = ChatMember(user, if (!topic.isGroup) ChatServer.P2P else if (i == 0) ChatServer.OWNER else ChatServer.MEMBER)
        }
        chat.topics[topic.id] = topic
        for (m in t["messages"] as List<Obj>) {
            val ts = now.minusSeconds(60 * (m["minutesAgo"] as Number).toLong())
            chat.post(topic, userOf.getValue(m["from"] as String), mapOf("mime" to "text/plain"), m["text"], ts)
        }
        (t["read"] as Obj).forEach { (id, read) ->
            topic.members.getValue(userOf.getValue(id)).apply { this.read = (read as Number).toInt(); recv = maxOf(recv, this.read) }
        }
    }

    /** The employee id of a Basic "login:token" header value, when the token is that login's portal token. */
    fun basicUser(header: String?): String? {
        val pair = header?.removePrefix("Basic ")?.let { runCatching { String(Base64.getDecoder().decode(it.trim())) }.getOrNull() } ?: return null
        val employeeId = tokens[pair.substringAfter(':', "")] ?: return null
        return employeeId.takeIf { users.any { u -> u.employeeId == it && u.login == pair.substringBefore(':') } }
    }

    val router = Router("/")
    hostRouters[Hosts.CHAT] = router
    router.get("", signedIn = false) { call ->
        if (call.request.getHeader("X-Torvivia-APIKey") != chat.apiKey) fail(403, "forbidden", "Wrong API key")
        else Reply(101, "", webSocket = chat.listener)
    }
    router.post("v0/file/u/", signedIn = false) { call ->
        if (call.request.getHeader("X-Torvivia-APIKey") != chat.apiKey || basicUser(call.request.getHeader("Authorization")) == null)
            return@post Reply(401, json.toJson(mapOf("ctrl" to mapOf("code" to 401, "text" to "authentication required"))))
        val boundary = call.request.getHeader("Content-Type")?.toMediaType()?.parameter("boundary")
            ?: return@post Reply(400, json.toJson(mapOf("ctrl" to mapOf("code" to 400, "text" to "multipart expected"))))
        val part = MultipartReader(call.request.body, boundary).nextPart()
            ?: return@post Reply(400, json.toJson(mapOf("ctrl" to mapOf("code" to 400, "text" to "no file"))))
        val bytes = part.body.readByteArray()
        if (bytes.size > chat.maxFileUploadSize) return@post Reply(413, json.toJson(mapOf("ctrl" to mapOf("code" to 413, "text" to "file too large"))))
        val name = java.util.UUID.randomUUID().toString().replace("-", "")
        files[name] = ChatFile(bytes, part.headers["Content-Type"] ?: "application/octet-stream")
        Reply(200, json.toJson(mapOf("ctrl" to mapOf("code" to 200, "text" to "ok", "params" to mapOf("url" to "/v0/file/s/$name")))))
    }
    router.get("v0/file/s/{name}", signedIn = false) { call ->
        val file = files[call.path("name")] ?: return@get Reply(404, json.toJson(mapOf("ctrl" to mapOf("code" to 404, "text" to "not found"))))
        Reply(200, "", mapOf("Content-Type" to file.contentType), bytes = file.bytes)
    }

    // The chat bots that the portal offers
    api.get("v6/chat/bots") { _ ->
        ok(bots.map {
            mapOf("id" to it["id"], "chatId" to it["chatId"], "name" to it["name"],
                "image" to mapOf("url" to "https://${Hosts.CHAT}/v0/file/s/${it["image"]}", "assetName" to it["image"]))
        })
    }

    // The chat feature of the portal's feature list carries the signed-in user's chat login: their portal login and token.
    val features = api.routes.indexOfFirst { it.method == "GET" && it.pattern.matches("v6/features") }
    if (features >= 0) {
        val route = api.routes[features]
        api.routes[features] = Route(route.method, route.pattern, route.signedIn) { call ->
            val reply = route.handle(call)
            val login = employees.firstOrNull { it["id"] == call.userId }?.get("login")
            val body = (runCatching { parse(reply.body) }.getOrNull() as? Obj)?.takeIf { login != null && it["data"] is List<*> }
                ?: return@Route reply
            (body["data"] as List<Obj>).filter { it["key"] == "chat" }.forEach {
                it["data"] = ((it["data"] as? Obj).orEmpty() + mapOf("login" to login, "password" to call.request.getHeader("X-CFC-Authorization")))
            }
            Reply(reply.code, json.toJson(body), reply.headers)
        }
    }
}
