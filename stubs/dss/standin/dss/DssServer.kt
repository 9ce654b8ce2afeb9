// Stand-in for the DSS e-signature service (SERVICE_URL of DssRepository): a small working server, not part of the
// app, for the calls that the DSS SDK makes. Run alone: java -cp <start classpath> standin.dss.DssServerKt <port> <data>
package standin.dss

import java.io.File
import java.net.InetAddress
import okhttp3.mockwebserver.MockWebServer
import standin.tls.StandInTls

fun startDss(port: Int, data: File, address: String = "127.0.0.1"): MockWebServer {
    val server = MockWebServer()
    server.useHttps(StandInTls.serverCertificates("dsstest.example").sslSocketFactory(), false)
    server.start(InetAddress.getByName(address), port)
    return server
}

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 4430
    startDss(port, File(args.getOrNull(1) ?: "stubs/dss/data"))
    println("dss: https://dsstest.example:$port/api")
}
