// Stand-in servers' TLS: the company CA of the stand-ins (ca.crt, ca-key.pem beside this folder) issues each server's
// certificate for the host names it answers at. A device trusts that CA as it would a company CA it has installed.
package standin.tls

import java.io.File
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

object StandInTls {
    /** The folder that holds ca.crt and ca-key.pem; the start and each server's main set it. */
    var folder = File("stubs/certs")

    val authority: HeldCertificate by lazy {
        HeldCertificate.decode(File(folder, "ca.crt").readText() + File(folder, "ca-key.pem").readText())
    }

    /** The certificate chain a server presents for [hosts], signed by the stand-ins' CA. */
    fun serverCertificates(vararg hosts: String): HandshakeCertificates {
        val held = HeldCertificate.Builder()
            .commonName(hosts.first())
            .apply { hosts.forEach { addSubjectAlternativeName(it) } }
            .signedBy(authority)
            .build()
        return HandshakeCertificates.Builder().heldCertificate(held, authority.certificate).build()
    }
}
