// The start (README: scripts/start): runs the stand-in servers of stubs/ on this machine, then the app as Android
// does, under Robolectric (the app's host here), driven by typed steps. No test: the host's part only.
package start

import java.io.File
import java.security.KeyStore
import kotlin.system.exitProcess
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import java.net.InetSocketAddress
import java.net.Socket
import standin.tls.StandInTls

fun main(args: Array<String>) {
    val address = System.getProperty("start.address", "127.0.0.1")
    StandInTls.folder = File("stubs/certs")
    trustStandInAuthority(address)
    // an uncaught exception on a background thread is reported, as a device's log would show it; the app's own crash
    // handlers chain to this one
    Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("CRASH on ${thread.name}: ${e.stackTraceToString().lines().filter { !it.trimStart().startsWith("at ") || it.contains("ru.zalvitia") }.take(12).joinToString("\n  ")}") }
    startStandIns(address)
    System.setProperty("start.steps", args.getOrNull(0) ?: "-")
    // native graphics for `shot` where Robolectric's native runtime has a library for this machine
    val arch = mapOf("amd64" to "x86_64").getOrDefault(System.getProperty("os.arch"), System.getProperty("os.arch"))
    val native = Thread.currentThread().contextClassLoader.getResource("native/linux/$arch/librobolectric-nativeruntime.so") != null
    System.setProperty("robolectric.graphicsMode", if (native) "NATIVE" else "LEGACY")
    val result = JUnitCore().run(Request.method(Device::class.java, "run"))
    result.failures.forEach { System.err.println("start failed: ${it.trace}") }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** The device has the stand-ins' CA installed, as a company device has its company's CA. */
private fun trustStandInAuthority(address: String) {
    val store = KeyStore.getInstance("PKCS12").apply {
        load(null, null)
        setCertificateEntry("stand-in-ca", StandInTls.authority.certificate)
    }
    val file = File("start/target/truststore-$address.p12")
    file.outputStream().use { store.store(it, "changeit".toCharArray()) }
    System.setProperty("javax.net.ssl.trustStore", file.path)
    System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
}

/** The stand-in servers, in a process of their own (their log: start/target/stand-ins-<address>.log), up before the app starts. */
private fun startStandIns(address: String) {
    val java = File(System.getProperty("java.home"), "bin/java").path
    val log = File("start/target/stand-ins-$address.log")
    val process = ProcessBuilder(java, "-Xmx1g", "-cp", System.getProperty("java.class.path"), "standin.StandInsKt", address)
        .redirectErrorStream(true).redirectOutput(log).start()
    Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
    for (port in listOf(443, 4430)) {
        val end = System.currentTimeMillis() + 30_000
        while (runCatching { Socket().use { it.connect(InetSocketAddress(address, port), 500) } }.isFailure) {
            check(process.isAlive && System.currentTimeMillis() < end) { "the stand-in servers did not start: see ${log.path}" }
            Thread.sleep(100)
        }
    }
    println("stand-ins: portal on $address:443, DSS on $address:4430 (log: ${log.path})")
}
