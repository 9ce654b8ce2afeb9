// The start: runs the stand-in servers, then the app under Robolectric as a device would (see README).
package start

import java.io.File
import standin.portal.startPortal
import standin.tls.StandInTls

fun main(args: Array<String>) {
    StandInTls.folder = File("stubs/certs")
    startPortal(443, File("stubs/portal/data"))
}
