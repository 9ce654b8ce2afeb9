// The stand-in servers as one program (the start runs it in a process of its own): the portal (with its holidays
// and the chat server) and the DSS service, on the given loopback address.
// Run alone: java -cp <start classpath> standin.StandInsKt [address]
package standin

import java.io.File
import standin.dss.startDss
import standin.portal.startPortal
import standin.tls.StandInTls

fun main(args: Array<String>) {
    val address = args.getOrNull(0) ?: "127.0.0.1"
    StandInTls.folder = File("stubs/certs")
    startPortal(443, File("stubs/portal/data"), address)
    startDss(4430, File("stubs/dss/data"), address)
    println("stand-ins: portal on $address:443, DSS on $address:4430")
}
