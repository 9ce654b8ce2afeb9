// Stand-in portal, part: the chat server's state and its websocket protocol, as the app's chat code (data/chat:
// ChatSession, ChatRequestFactory, ChatAuth, the chat APIs, models and processors) speaks it. Users are the portal's
// employees ("usr" + their chatId) and the chat bots; topics are one-to-one chats (each member names it by the other
// member's user id) and groups ("grp..."). State lives in memory, seeded from chat.json.
package standin.portal

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.TreeMap
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class ChatUser(val id: String, val name: String, val login: String?, val employeeId: String?, val botReply: String? = null)

class ChatMember(val user: String, var mode: String, var read: Int = 0, var recv: Int = 0, var starred: Boolean = false)

class ChatMessage(val seq: Int, val from: String, val ts: Instant, val head: Any?, val content: Any?)

class ChatTopic(val id: String, val isGroup: Boolean, var touched: Instant) {
    var name: String? = null
    var photo: Any? = null
    val members = LinkedHashMap<String, ChatMember>()
    val messages = TreeMap<Int, ChatMessage>()
    var seq = 0
    /** Deletions of messages: the delete id ("clear") and the seq ranges it removed. */
    val deletions = mutableListOf<Pair<Int, List<IntRange>>>()
}

/** One open websocket: its logged-in user, whether it listens on "me", and the topics it is attached to. */
class ChatSession(val socket: WebSocket) {
    var user: String? = null
    var me = false
    var ua = ""
    val attached = mutableSetOf<String>()
}

class ChatServer(val users: Map<String, ChatUser>, val apiKey: String, val maxFileUploadSize: Long, val tokens: Map<String, String>) {
    val topics = LinkedHashMap<String, ChatTopic>()
    private val sessions = LinkedHashMap<WebSocket, ChatSession>()
    private val lastSeen = HashMap<String, Instant>()
    private var nextGroup = 0

    companion object {
        const val OWNER = "JRWPASDO"
        const val MEMBER = "JRWPS"
        const val P2P = "JRWPA"
        private val timeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
        fun time(instant: Instant): String = timeFormat.format(instant)
        fun p2pId(a: String, b: String) = "p2p:" + listOf(a, b).sorted().joinToString(":")
    }

    val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            synchronized(this@ChatServer) { sessions[webSocket] = ChatSession(webSocket) }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            synchronized(this@ChatServer) {
                val session = sessions[webSocket] ?: return
                @Suppress("UNCHECKED_CAST")
                try {
                    handle(session, parse(text) as Obj)
                } catch (e: Exception) {
                    System.err.println("chat: $text: $e")
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = closed(webSocket)
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = closed(webSocket)
    }

    private fun closed(webSocket: WebSocket) {
        synchronized(this) {
            val user = sessions.remove(webSocket)?.user ?: return
            if (sessionsOf(user).isEmpty()) {
                lastSeen[user] = Instant.now()
                presence(user, "off")
            }
        }
    }

    // --- sending

    private fun ChatSession.send(message: Any) {
        socket.send(json.toJson(message))
    }

    private fun ChatSession.ctrl(id: Any?, code: Int, text: String, topic: String? = null, params: Map<String, Any?>? = null) {
        send(mapOf("ctrl" to mapOf("id" to id, "topic" to topic, "code" to code, "text" to text, "params" to params, "ts" to time(Instant.now()))))
    }

    private fun sessionsOf(user: String) = sessions.values.filter { it.user == user }

    /** The name [user] knows [topic] by: a group's id, or in a one-to-one chat the other member's user id. */
    fun nameFor(topic: ChatTopic, user: String): String =
        if (topic.isGroup) topic.id else topic.members.keys.firstOrNull { it != user } ?: user

    /** The topic that [user] means by [name], or null. */
    private fun resolve(name: String, user: String): ChatTopic? = when {
        name.startsWith("grp") -> topics[name]?.takeIf { user in it.members }
        name.startsWith("usr") -> topics[p2pId(user, name)]
        else -> null
    }

    /** Sends [message] (built for each member's name of the topic) to the members' sessions attached to [topic]. */
    private fun toAttached(topic: ChatTopic, except: ChatSession? = null, message: (name: String) -> Any) {
        for ((user, _) in topic.members) for (s in sessionsOf(user)) {
            if (s !== except && topic.id in s.attached) s.send(message(nameFor(topic, user)))
        }
    }

    /** A presence note on "me" (src: the topic as the member names it) to members whose sessions aren't attached to it (or all). */
    private fun toMe(topic: ChatTopic, users: Collection<String>, what: String, except: ChatSession? = null, extra: Map<String, Any?> = emptyMap(),
                     evenAttached: Boolean = false) {
        for (user in users) for (s in sessionsOf(user)) {
            if (s !== except && s.me && (evenAttached || topic.id !in s.attached))
                s.send(mapOf("pres" to mapOf("topic" to "me", "src" to nameFor(topic, user), "what" to what) + extra))
        }
    }

    private fun isOnline(user: String) = sessionsOf(user).isNotEmpty() || users[user]?.botReply != null

    /** A user going on or off line: the other members of their topics hear it. */
    private fun presence(user: String, what: String) {
        for (topic in topics.values.filter { user in it.members }) {
            val others = topic.members.keys - user
            toAttached(topic) { name -> mapOf("pres" to mapOf("topic" to name, "src" to user, "what" to what)) }
            if (!topic.isGroup) toMe(topic, others, what)
        }
    }

    // --- the protocol

    private fun handle(session: ChatSession, message: Obj) {
        val (type, body) = message.entries.firstOrNull { it.value is Map<*, *> } ?: return
        @Suppress("UNCHECKED_CAST") val request = body as Obj
        val id = request["id"]
        if (type == "hi") {
            session.ua = request["ua"] as? String ?: ""
            // The hello reply sends a fixed version "0.1" and, besides it, only the upload limit.
            // The real chat server reports its own version and build in this reply.
            return session.ctrl(id, 201, "created", params = mapOf("ver" to "0.1", "maxFileUploadSize" to maxFileUploadSize))
        }
        if (type == "login") return login(session, id, request)
        val user = session.user ?: return session.ctrl(id, 401, "authentication required")
        val name = request["topic"] as? String ?: ""
        when (type) {
            "sub" -> subscribe(session, user, id, name, request)
            "leave" -> leave(session, user, id, name, request["unsub"] == true)
            "get" -> get(session, user, id, name, request)
            "set" -> set(session, user, id, name, request)
            "del" -> delete(session, user, id, name, request)
            "pub" -> publish(session, user, id, name, request)
            "note" -> note(session, user, name, request)
            else -> session.ctrl(id, 400, "unknown message")
        }
    }

    /** Basic scheme: the secret is Base64 of "login:password", the password being the portal token of that login. */
    private fun login(session: ChatSession, id: Any?, request: Obj) {
        val secret = runCatching { String(Base64.getMimeDecoder().decode(request["secret"] as String)) }.getOrNull()
        val login = secret?.substringBefore(':')
        val employeeId = secret?.substringAfter(':', "")?.let { tokens[it] }
        val user = users.values.firstOrNull { it.login != null && it.login == login && it.employeeId == employeeId }
        if (request["scheme"] != "basic" || user == null) return session.ctrl(id, 401, "authentication failed")
        val wasOnline = sessionsOf(user.id).isNotEmpty()
        session.user = user.id
        // A successful login returns only the user id and the auth level. The real server's basic
        // login also returns an auth token and its expiry. Here the password is checked against
        // the portal's token map, not against a stored chat password.
        session.ctrl(id, 200, "ok", params = mapOf("user" to user.id, "authlvl" to "auth"))
        if (!wasOnline) presence(user.id, "on")
    }

    private fun subscribe(session: ChatSession, user: String, id: Any?, name: String, request: Obj) {
        if (name == "me") {
            if (session.me) return session.ctrl(id, 304, "already attached", name)
            session.me = true
            return session.ctrl(id, 200, "ok", name)
        }
        val topic = when {
            name.startsWith("new") || name.startsWith("nch") -> createGroup(user, request)
            name.startsWith("usr") && name != user && name in users -> resolve(name, user) ?: createP2p(user, name)
            else -> resolve(name, user)
        } ?: return session.ctrl(id, 404, "topic not found", name)
        val ownName = nameFor(topic, user)
        if (topic.id in session.attached) return session.ctrl(id, 304, "already attached", ownName)
        session.attached += topic.id
        session.ctrl(id, 200, "ok", ownName)
    }

    private fun createGroup(owner: String, request: Obj): ChatTopic {
        @Suppress("UNCHECKED_CAST")
        val card = ((request["set"] as? Obj)?.get("desc") as? Obj)?.get("public") as? Obj
        val topic = ChatTopic("grp" + Integer.toString(++nextGroup, 36) + java.lang.Long.toString(System.nanoTime() % 1_000_000, 36), true, Instant.now())
        topic.name = card?.get("fn") as? String
        topic.photo = card?.get("photo")
        topic.members[owner] = ChatMember(owner, OWNER)
        topics[topic.id] = topic
        return topic
    }

    private fun createP2p(user: String, peer: String): ChatTopic {
        val topic = ChatTopic(p2pId(user, peer), false, Instant.now())
        topic.members[user] = ChatMember(user, P2P)
        topic.members[peer] = ChatMember(peer, P2P)
        topics[topic.id] = topic
        toMe(topic, topic.members.keys, "acs")
        return topic
    }

    private fun leave(session: ChatSession, user: String, id: Any?, name: String, unsub: Boolean) {
        val topic = resolve(name, user) ?: return session.ctrl(id, 404, "topic not found", name)
        if (unsub) return removeMember(topic, user, session, id, name)
        if (!session.attached.remove(topic.id)) return session.ctrl(id, 304, "not attached", name)
        session.ctrl(id, 200, "ok", name)
    }

    // --- reads

    private fun get(session: ChatSession, user: String, id: Any?, name: String, request: Obj) {
        val what = (request["what"] as? String ?: "").split(' ')
        if (name == "me") {
            val meta = mutableMapOf<String, Any?>("id" to id, "topic" to "me")
            @Suppress("UNCHECKED_CAST") val filter = request["sub"] as? Obj
            if ("sub" in what) meta["sub"] = topics.values.filter { user in it.members }
                .filter { filter?.get("topic") == null || nameFor(it, user) == filter["topic"] }
                .sortedByDescending { it.touched }
                .take((filter?.get("limit") as? Number)?.toInt() ?: Int.MAX_VALUE)
                .map { subscription(it, user) }
            if ("desc" in what) meta["desc"] = mapOf("public" to card(user))
            return session.send(mapOf("meta" to meta))
        }
        val topic = resolve(name, user)
        if (topic == null) {
            // a one-to-one chat that nobody has written in yet has no messages and no members
            if (name.startsWith("usr") && name in users && "data" in what) return session.ctrl(id, 204, "no content", name, mapOf("count" to 0))
            return session.ctrl(id, 404, "topic not found", name)
        }
        val meta = mutableMapOf<String, Any?>("id" to id, "topic" to name)
        @Suppress("UNCHECKED_CAST") val subFilter = request["sub"] as? Obj
        if ("sub" in what) meta["sub"] = topic.members.values.filter { subFilter?.get("user") == null || it.user == subFilter["user"] }
            .map { subscriber(topic, it) }
        if ("desc" in what) meta["desc"] = mapOf("public" to topicCard(topic, user))
        @Suppress("UNCHECKED_CAST") val delFilter = request["del"] as? Obj
        if ("del" in what) {
            val since = (delFilter?.get("since") as? Number)?.toInt() ?: 0
            val ranges = topic.deletions.filter { it.first >= since }.flatMap { it.second }
            meta["del"] = mapOf("clear" to topic.deletions.lastOrNull()?.first, "delseq" to ranges.map { mapOf("low" to it.first, "hi" to it.last + 1) })
        }
        if (meta.size > 2) session.send(mapOf("meta" to meta))
        if ("data" in what) {
            @Suppress("UNCHECKED_CAST") val data = request["data"] as? Obj
            val since = (data?.get("since") as? Number)?.toInt() ?: 1
            val before = (data?.get("before") as? Number)?.toInt() ?: Int.MAX_VALUE
            val limit = (data?.get("limit") as? Number)?.toLong()?.coerceAtMost(Int.MAX_VALUE.toLong())?.toInt() ?: Int.MAX_VALUE
            val page = topic.messages.subMap(since, true, before, false).values.reversed().take(limit)
            page.forEach { session.send(mapOf("data" to data(it, name))) }
            session.ctrl(id, if (page.isEmpty()) 204 else 200, if (page.isEmpty()) "no content" else "ok", name, mapOf("count" to page.size))
        } else if (meta.size <= 2) session.ctrl(id, 204, "no content", name)
    }

    fun data(message: ChatMessage, name: String) = mapOf(
        "topic" to name, "from" to message.from, "head" to message.head, "ts" to time(message.ts), "seq" to message.seq, "content" to message.content,
    )

    private fun card(user: String) = mapOf("fn" to users[user]?.name)

    private fun topicCard(topic: ChatTopic, user: String) =
        if (topic.isGroup) mapOf("fn" to topic.name, "photo" to topic.photo) else card(nameFor(topic, user))

    /** One of [user]'s subscriptions, as the "me" topic lists it. */
    private fun subscription(topic: ChatTopic, user: String): Map<String, Any?> {
        val member = topic.members.getValue(user)
        val peer = nameFor(topic, user)
        val online = if (topic.isGroup) topic.members.keys.any { it != user && isOnline(it) } else isOnline(peer)
        return mapOf(
            "topic" to peer, "touched" to time(topic.touched), "acs" to acs(member.mode), "read" to member.read, "recv" to member.recv,
            "seq" to topic.seq, "public" to topicCard(topic, user), "online" to online, "private" to mapOf("starred" to member.starred),
            "seen" to if (topic.isGroup || online) null else lastSeen[peer]?.let { mapOf("when" to time(it), "ua" to "") },
            "lastMessage" to topic.messages.lastEntry()?.value?.let { data(it, peer) },
        )
    }

    private fun subscriber(topic: ChatTopic, member: ChatMember) = mapOf(
        "user" to member.user, "touched" to time(topic.touched), "acs" to acs(member.mode), "read" to member.read, "recv" to member.recv,
        "public" to card(member.user), "online" to isOnline(member.user),
    )

    /**
     * Here want, given and mode are always the same string. The real server keeps the access a
     * user asked for apart from the access granted to them, and derives the mode from both.
     */
    private fun acs(mode: String) = mapOf("want" to mode, "given" to mode, "mode" to mode)

    // --- writes

    private fun set(session: ChatSession, user: String, id: Any?, name: String, request: Obj) {
        val topic = resolve(name, user) ?: return session.ctrl(id, 404, "topic not found", name)
        val member = topic.members.getValue(user)
        @Suppress("UNCHECKED_CAST") val desc = request["desc"] as? Obj
        @Suppress("UNCHECKED_CAST") val sub = request["sub"] as? Obj
        @Suppress("UNCHECKED_CAST") (desc?.get("private") as? Obj)?.get("starred")?.let { member.starred = it == true }
        @Suppress("UNCHECKED_CAST") val card = desc?.get("public") as? Obj
        if (card != null) {
            if (!topic.isGroup || 'O' !in member.mode) return session.ctrl(id, 403, "permission denied", name)
            topic.name = card["fn"] as? String ?: topic.name
            if (card["photo"] != null) topic.photo = card["photo"]
            toMe(topic, topic.members.keys, "upd", session)
        }
        val invited = sub?.get("user") as? String
        val mode = sub?.get("mode") as? String
        if (invited != null && invited != user) {
            if (!topic.isGroup || ('S' !in member.mode && 'O' !in member.mode)) return session.ctrl(id, 403, "permission denied", name)
            if (invited !in users) return session.ctrl(id, 404, "user not found", name)
            val added = topic.members[invited] == null
            topic.members.getOrPut(invited) { ChatMember(invited, MEMBER) }.also { if (mode != null) it.mode = mode }
            toAttached(topic, session) { n -> mapOf("pres" to mapOf("topic" to n, "src" to invited, "what" to "acs")) }
            toMe(topic, topic.members.keys - invited, "upd", session)
            if (added) toMe(topic, listOf(invited), "acs")
        } else if (sub != null && mode != null) member.mode = mode
        session.ctrl(id, 200, "ok", name)
    }

    private fun delete(session: ChatSession, user: String, id: Any?, name: String, request: Obj) {
        val topic = resolve(name, user) ?: return session.ctrl(id, 404, "topic not found", name)
        val member = topic.members.getValue(user)
        when (request["what"]) {
            "msg" -> {
                @Suppress("UNCHECKED_CAST")
                val ranges = (request["delseq"] as? List<Obj>).orEmpty().map {
                    val low = (it["low"] as Number).toInt()
                    low until ((it["hi"] as? Number)?.toInt() ?: (low + 1))
                }
                val seqs = ranges.flatten().filter { seq -> topic.messages[seq]?.let { it.from == user || 'D' in member.mode } == true }
                if (seqs.isEmpty()) return session.ctrl(id, 204, "no content", name)
                // Messages are removed from the topic for every member, whatever the request says
                // about a hard or soft delete. On the real server, a soft delete hides messages
                // only from the user who deletes them.
                seqs.forEach { topic.messages.remove(it) }
                val clear = (topic.deletions.lastOrNull()?.first ?: 0) + 1
                val deleted = seqs.map { it..it }
                topic.deletions += clear to deleted
                val delseq = deleted.map { mapOf("low" to it.first, "hi" to it.last + 1) }
                toAttached(topic, session) { n -> mapOf("pres" to mapOf("topic" to n, "src" to user, "what" to "del", "clear" to clear, "delseq" to delseq)) }
                toMe(topic, topic.members.keys, "del", session, mapOf("clear" to clear))
                session.ctrl(id, 200, "ok", name, mapOf("del" to clear))
            }
            "topic" -> {
                // a one-to-one chat, or a group its owner deletes, is gone for everyone; anyone else leaves the group
                if (topic.isGroup && 'O' !in member.mode) return removeMember(topic, user, session, id, name)
                topics.remove(topic.id)
                toMe(topic, topic.members.keys, "gone", session)
                sessions.values.forEach { it.attached -= topic.id }
                session.ctrl(id, 200, "ok", name)
            }
            "sub" -> {
                val removed = request["user"] as? String ?: user
                if (removed != user && 'O' !in member.mode) return session.ctrl(id, 403, "permission denied", name)
                if (removed !in topic.members) return session.ctrl(id, 404, "not a member", name)
                removeMember(topic, removed, session, id, name)
            }
            else -> session.ctrl(id, 400, "unknown what", name)
        }
    }

    private fun removeMember(topic: ChatTopic, removed: String, session: ChatSession, id: Any?, name: String) {
        if (!topic.isGroup) return session.ctrl(id, 400, "a one-to-one chat can only be deleted", name)
        toMe(topic, listOf(removed), "gone", session)
        topic.members.remove(removed)
        sessionsOf(removed).forEach { it.attached -= topic.id }
        if (topic.members.isEmpty()) topics.remove(topic.id)
        toAttached(topic) { n -> mapOf("pres" to mapOf("topic" to n, "src" to removed, "what" to "acs")) }
        toMe(topic, topic.members.keys, "upd")
        session.ctrl(id, 200, "ok", name)
    }

    private fun publish(session: ChatSession, user: String, id: Any?, name: String, request: Obj) {
        val topic = resolve(name, user) ?: return session.ctrl(id, 404, "topic not found", name)
        val seq = post(topic, user, request["head"], request["content"], except = session.takeIf { request["noecho"] == true })
        session.ctrl(id, 202, "accepted", name, mapOf("seq" to seq))
        val bot = users[nameFor(topic, user)]?.botReply
        if (!topic.isGroup && bot != null) {
            val text = bot.replace("{seq}", seq.toString())
            post(topic, nameFor(topic, user), mapOf("mime" to "text/plain"), text)
        }
    }

    /** Stores a message and delivers it: data to the attached sessions, a "msg" note on "me" to the others. */
    fun post(topic: ChatTopic, from: String, head: Any?, content: Any?, ts: Instant = Instant.now(), except: ChatSession? = null): Int {
        val message = ChatMessage(++topic.seq, from, ts, head, content)
        topic.messages[message.seq] = message
        topic.touched = ts
        topic.members[from]?.let { it.read = message.seq; it.recv = message.seq }
        toAttached(topic, except) { n -> mapOf("data" to data(message, n)) }
        toMe(topic, topic.members.keys - from, "msg", extra = mapOf("seq" to message.seq, "act" to from))
        toMe(topic, listOf(from), "read", extra = mapOf("seq" to message.seq), evenAttached = true)
        return message.seq
    }

    /** A read, received or key-press note: kept for read and recv, and passed on to the other members. */
    private fun note(session: ChatSession, user: String, name: String, request: Obj) {
        val topic = resolve(name, user) ?: return
        val what = request["what"] as? String ?: return
        val seq = (request["seq"] as? Number)?.toInt()?.coerceAtMost(topic.seq)
        val member = topic.members.getValue(user)
        when (what) {
            "read" -> { if (seq == null || seq <= member.read) return; member.read = seq; member.recv = maxOf(member.recv, seq) }
            "recv" -> { if (seq == null || seq <= member.recv) return; member.recv = seq }
            "kp" -> {}
            else -> return
        }
        val info = mapOf("from" to user, "what" to what, "seq" to seq)
        for (other in topic.members.keys) for (s in sessionsOf(other)) {
            if (s === session) continue
            val n = nameFor(topic, other)
            when {
                other == user && what != "kp" -> if (s.me) s.send(mapOf("pres" to mapOf("topic" to "me", "src" to n, "what" to what, "seq" to seq)))
                other == user -> {}
                topic.id in s.attached -> s.send(mapOf("info" to info + ("topic" to n)))
                s.me -> s.send(mapOf("info" to info + mapOf("topic" to "me", "src" to n)))
            }
        }
    }
}
