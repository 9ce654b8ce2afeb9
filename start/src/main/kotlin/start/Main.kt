// The start: runs the stand-in servers, then the app under Robolectric as a device would (see README).
package start

import java.io.File
import standin.dss.startDss
import standin.portal.startPortal
import standin.tls.StandInTls

fun main(args: Array<String>) {
    val address = System.getProperty("start.address", "127.0.0.1")
    StandInTls.folder = File("stubs/certs")
    startPortal(443, File("stubs/portal/data"), address)
    startDss(4430, File("stubs/dss/data"), address)
}
