// Stand-in for the company portal: a small working server (not part of the app) for the REST API that the app calls
// (SmartStaffApi, SmartStaffAuthApi, SmartStaffGlobalApi, ConnectionCheckerApi, the holiday APIs) and the chat's
// server. State lives in memory, loaded from the JSON files of a data folder (stubs/portal/data).
// Run alone: java -cp <start classpath> standin.portal.PortalServerKt <port> <data folder>
package standin.portal

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import java.io.File
import java.net.InetAddress
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import standin.tls.StandInTls

/** The host names this server answers at (the start maps them to this machine). */
object Hosts {
    /** The seed portal's address, typed by the user on the portal screen. */
    const val PORTAL = "staff.company.example"
    const val GLOBAL = "global-api.example"
    const val CHAT = "chat.company.example"
    /** The map service's geocoder, which the colleague card asks for an office's position. */
    const val GEOCODER = "geocode-maps.yandex.ru"
    val all = listOf(PORTAL, GLOBAL, CHAT, "portal.example", "branch.company.example", GEOCODER)
}

typealias Obj = MutableMap<String, Any?>

val json = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).serializeNulls().create()!!

/** A JSON text as maps, lists, strings, Longs, Doubles and Booleans. */
fun parse(text: String): Any? = json.fromJson(text, Any::class.java)

/** One request as a route sees it: the path's named groups, the query, the body and the signed-in employee's id. */
class Call(val request: RecordedRequest, val groups: Map<String, String>, val userId: String?) {
    val body: String by lazy { request.body.readUtf8() }
    fun path(name: String) = groups.getValue(name)
    fun query(name: String): String? = request.requestUrl?.queryParameter(name)
    @Suppress("UNCHECKED_CAST")
    fun obj(): Obj = (parse(body) as? Obj) ?: mutableMapOf()
}

/** An answer; with [webSocket] the request is upgraded to a websocket that the listener serves; [bytes] replace [body]. */
class Reply(val code: Int, val body: String, val headers: Map<String, String> = emptyMap(), val webSocket: WebSocketListener? = null,
            val bytes: ByteArray? = null) {
    fun toResponse(): MockResponse = if (webSocket != null) MockResponse().withWebSocketUpgrade(webSocket)
    else MockResponse().setResponseCode(code)
        .apply { if (bytes != null) setBody(okio.Buffer().write(bytes)) else setBody(body) }
        .setHeader("Content-Type", headers["Content-Type"] ?: "application/json; charset=utf-8")
        .apply { this@Reply.headers.forEach { (k, v) -> setHeader(k, v) } }
}

/** A successful BaseResponse around [data]. */
fun ok(data: Any?) = Reply(200, json.toJson(mapOf("isError" to false, "data" to data, "timestamp" to java.time.Instant.now().toString())))

/** A failed BaseResponse with the ErrorNetworkModel the app's error mapping reads. */
fun fail(code: Int, type: String, message: String, field: String = "", detail: String = "") = Reply(
    code, json.toJson(mapOf("isError" to true, "data" to null, "error" to mapOf("type" to type, "message" to message, "detail" to detail, "field" to field)))
)

fun notFound(what: String) = fail(404, "notFound", "$what not found")

class Route(val method: String, val pattern: Regex, val signedIn: Boolean, val handle: (Call) -> Reply)

/** Routes of one host (or path prefix): patterns like "v5/employees/{id}" match the path after [prefix]. */
class Router(val prefix: String) {
    val routes = mutableListOf<Route>()
    private fun add(method: String, path: String, signedIn: Boolean, handle: (Call) -> Reply) {
        val regex = Regex(Regex.escape(path).replace(Regex("""\{(\w+)\}"""), """\\E(?<$1>[^/]+)\\Q"""))
        routes += Route(method, regex, signedIn, handle)
    }
    fun get(path: String, signedIn: Boolean = true, handle: (Call) -> Reply) = add("GET", path, signedIn, handle)
    fun post(path: String, signedIn: Boolean = true, handle: (Call) -> Reply) = add("POST", path, signedIn, handle)
    fun put(path: String, signedIn: Boolean = true, handle: (Call) -> Reply) = add("PUT", path, signedIn, handle)
    fun patch(path: String, signedIn: Boolean = true, handle: (Call) -> Reply) = add("PATCH", path, signedIn, handle)
    fun delete(path: String, signedIn: Boolean = true, handle: (Call) -> Reply) = add("DELETE", path, signedIn, handle)
}

/** The whole stand-in portal: its routers, its data folder and the signed-in tokens. */
class Portal(val data: File) {
    /** SmartStaffApi, SmartStaffAuthApi and ConnectionCheckerApi: https://<portal>/mobileproxy/hs/mobileproxy/... */
    val api = Router("/mobileproxy/hs/mobileproxy/")
    /** SmartStaffGlobalApi: https://global-api.example/... */
    val global = Router("/")
    /** Routers of other hosts by host name (the global API's, the chat server's...); any other host gets [api]. */
    val hostRouters = mutableMapOf(Hosts.GLOBAL to global)
    /** Token -> employee id; a login adds one, a logout ends it. */
    val tokens = java.util.concurrent.ConcurrentHashMap<String, String>()

    /** A seed file of the data folder, parsed. */
    fun load(name: String): Any? = parse(File(data, name).readText())

    init {
        // each part of the portal registers its routes (its own file, its own seed files)
        registerAccount()
        registerWork()
        registerHolidays()
        registerChat()
        registerPeople()
    }

    private fun routerFor(request: RecordedRequest): Router =
        hostRouters[request.authority()?.substringBefore(':')] ?: api

    val dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@Portal) {
            try {
                reply(request).also { println("portal: ${request.method} ${request.authority()}${request.path} -> ${it.code}") }.toResponse()
            } catch (e: Exception) {
                System.err.println("portal: ${request.method} ${request.path}: $e")
                fail(500, "serverError", e.toString()).toResponse()
            }
        }
    }

    fun reply(request: RecordedRequest): Reply {
        val router = routerFor(request)
        val path = request.path.orEmpty().substringBefore('?').removePrefix(router.prefix).removePrefix("/")
        for (route in router.routes) {
            if (route.method != request.method) continue
            val match = route.pattern.matchEntire(path) ?: continue
            val names = Regex("""\(\?<(\w+)>""").findAll(route.pattern.pattern).map { it.groupValues[1] }
            val groups = names.associateWith { match.groups[it]!!.value }
            val userId = request.getHeader("X-CFC-Authorization")?.let { tokens[it] }
            if (route.signedIn && userId == null) return fail(401, "unauthorized", "Not signed in")
            return route.handle(Call(request, groups, userId))
        }
        return fail(404, "notFound", "No such endpoint: ${request.method} $path")
    }
}

/** The host (and port) the request was sent to: its Host header, or HTTP/2's :authority. */
fun RecordedRequest.authority(): String? = getHeader("Host") ?: getHeader(":authority")

/** Starts the portal over TLS on [port] (its certificate names [Hosts.all]). */
fun startPortal(port: Int, data: File, address: String = "127.0.0.1"): MockWebServer {
    val server = MockWebServer()
    server.useHttps(StandInTls.serverCertificates(*Hosts.all.toTypedArray()).sslSocketFactory(), false)
    server.dispatcher = Portal(data).dispatcher
    server.start(InetAddress.getByName(address), port)
    return server
}

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 443
    val data = File(args.getOrNull(1) ?: "stubs/portal/data")
    startPortal(port, data)
    println("portal: https://${Hosts.PORTAL}:$port/ on ${data.path}")
}
