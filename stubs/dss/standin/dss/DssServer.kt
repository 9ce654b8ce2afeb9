// Stand-in for the DSS e-signature service (SERVICE_URL of DssRepository): a small working server, not part of the
// app, for the calls that the DSS SDK makes before its crypto provider (stubs/dsswrapper, no licence) refuses: the
// service's policy (GET <service url>/policy, the SDK's DSSParams), which every registration asks first. State lives
// in memory, loaded from the JSON files of a data folder (stubs/dss/data: policy.json).
// Run alone: java -cp <start classpath> standin.dss.DssServerKt <port> <data>
package standin.dss

import java.io.File
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import standin.portal.json
import standin.portal.parse
import standin.tls.StandInTls

/** The service under /api: its policy, read from the seed file, and the answers to the SDK's requests. */
class Dss(data: File) {
    /** DSSParams: registration rules (self registration, activation code length) and the key protection flags. */
    val policy: Any? = parse(File(data, "policy.json").readText())

    fun reply(method: String, path: String): MockResponse = when {
        method == "GET" && path == "policy" -> answer(200, policy)
        // an error as the SDK's DSSNetworkError reads it ("error", "errorDescription")
        else -> answer(404, mapOf("error" to "not_found", "errorDescription" to "No such endpoint: $method $path"))
    }

    val dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@Dss) {
            reply(request.method.orEmpty(), request.path.orEmpty().substringBefore('?').removePrefix("/api/"))
                .also { println("dss: ${request.method} ${request.path} -> ${it.status}") }
        }
    }

    private fun answer(code: Int, body: Any?) = MockResponse().setResponseCode(code).setBody(json.toJson(body))
        .setHeader("Content-Type", "application/json; charset=utf-8")
}

fun startDss(port: Int, data: File, address: String = "127.0.0.1"): MockWebServer {
    val server = MockWebServer()
    server.useHttps(StandInTls.serverCertificates("dsstest.example").sslSocketFactory(), false)
    server.dispatcher = Dss(data).dispatcher
    server.start(InetAddress.getByName(address), port)
    return server
}

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 4430
    startDss(port, File(args.getOrNull(1) ?: "stubs/dss/data"))
    println("dss: https://dsstest.example:$port/api")
}
