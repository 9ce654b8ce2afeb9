// The device of the start: Robolectric runs the manifest's application (BasicApp) and the host here plays the
// system's part around it: the keystore and ANDROID_ID a device has, the activity stack (starting what the app
// starts, closing what it finishes, handing back results), started services, the clock and the main loop.
package start

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.inspector.WindowInspector
import java.io.BufferedReader
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Robolectric's entry: the one session of the start, on a phone-sized screen. */
@RunWith(DeviceRunner::class)
@Config(qualifiers = "ru-rRU-w411dp-h891dp-xhdpi", shadows = [NamespacedJobScheduler::class, DeviceMediaRecorder::class])
class Device {
    companion object {
        /** The device's keystore is there before the app's Application is created (Robolectric creates it before [run]). */
        @JvmStatic @org.junit.BeforeClass fun keyStore() = DeviceKeyStore.install()
    }

    @Test
    fun run() {
        val name = System.getProperty("start.steps", "-")
        val input = if (name == "-") System.`in`.bufferedReader() else File(name).bufferedReader()
        Host(input).run()
    }
}

/** One activity on the stack, with who started it for a result. */
class Shown(val controller: ActivityController<out Activity>, val intent: Intent, val caller: Shown?, val requestCode: Int) {
    val activity: Activity get() = controller.get()
    var resumed = true
    var stopped = false
}

class Host(private val input: BufferedReader) {
    val app = RuntimeEnvironment.getApplication()!!
    val stack = mutableListOf<Shown>()
    val top: Shown? get() = stack.lastOrNull()
    private var toasts = 0
    /** The file that the next system picker answers with (step `pick`); without one a picker is cancelled. */
    var picked: File? = null
    /** Whether the system's permission dialog that the app opens next is answered Allow (step `allow`); else Deny. */
    var allowNext = false
    val steps = Steps(this)

    fun run() {
        // the device's log, as logcat would keep it, named with the start's address (two starts side by side keep their own)
        ShadowLog.stream = java.io.PrintStream(File("start/target/logcat-${System.getProperty("start.address", "127.0.0.1")}.txt").outputStream(), true)
        ShadowLog.getLogs().forEach { ShadowLog.stream.println("${it.type}/${it.tag}: ${it.msg}" + (it.throwable?.let { t -> "\n" + t.stackTraceToString() } ?: "")) }
        Files.install()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a1f0c3e9b27d481")
        // the app is installed on this device (from no store: installed by hand)
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("launcher: ${launcher.component?.className}")
        launch(launcher, -1)
        pump(1500)
        while (true) {
            val line = input.readLine() ?: break
            if (line.isBlank() || line.trimStart().startsWith("#")) continue
            println("> $line")
            if (line.trim() == "quit") break
            try {
                steps.run(line.trim())
            } catch (e: Throwable) {
                println("CRASH: ${e.stackTraceToString().lines().take(12).joinToString("\n  ")}")
            }
        }
        println("quit")
        stack.reversed().forEach { close(it) }
    }

    /** Runs the main loop for [millis] of real time, the clock moving with it, and does the system's part. */
    fun pump(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            try {
                ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(16))
            } catch (e: Throwable) {
                println("CRASH on main: ${e.stackTraceToString().lines().take(12).joinToString("\n  ")}")
            }
            manage()
            drawScrolls()
            Thread.sleep(16)
        } while (System.currentTimeMillis() < end)
    }

    /** The frame's draw, as ViewRootImpl's (Robolectric's windows have no surface to draw on): each shown view moves
     *  its scroller on (computeScroll: a pager's or scroller's smooth scroll), and a window whose views scrolled since
     *  the last frame tells its scroll-changed listeners. */
    private fun drawScrolls() {
        fun computeScrolls(view: android.view.View) {
            if (view.visibility != android.view.View.VISIBLE) return
            view.computeScroll()
            (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).forEach { computeScrolls(group.getChildAt(it)) } }
        }
        for (root in WindowInspector.getGlobalWindowViews()) {
            computeScrolls(root)
            val info = attachInfo.get(root) ?: continue
            if (!scrollChanged.getBoolean(info)) continue
            scrollChanged.setBoolean(info, false)
            dispatchScrollChanged.invoke(root.viewTreeObserver)
        }
    }

    private val attachInfo = android.view.View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }
    private val scrollChanged = Class.forName("android.view.View\$AttachInfo").getDeclaredField("mViewScrollChanged").apply { isAccessible = true }
    private val dispatchScrollChanged = android.view.ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }

    private fun manage() {
        while (true) {
            val next = shadowOf(app).nextStartedActivityForResult ?: break
            launch(next.intent, next.requestCode)
        }
        shadowOf(app).clearNextStartedActivities()
        while (true) {
            val service = shadowOf(app).nextStartedService ?: break
            Services.start(app, service)
        }
        Jobs.run(app)
        stack.filter { it.activity.isFinishing || it.activity.isDestroyed }.reversed().forEach { finished(it) }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            // a toast with a view of its own (the app's error toasts) shows that view's texts
            fun texts(view: android.view.View): List<String> = listOfNotNull(text(view)) +
                ((view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } } ?: emptyList())
            println("toast: ${ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.let { texts(it).joinToString(" ") }}")
        }
    }

    /** The system's permission dialog, answered as the steps said, back to the activity that asked. */
    private fun permissions(intent: Intent) {
        val namesExtra = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        val names = intent.getStringArrayExtra(namesExtra) ?: emptyArray()
        val allowed = allowNext.also { allowNext = false }
        if (allowed) shadowOf(app).grantPermissions(*names)
        println("permission: ${names.joinToString()} ${if (allowed) "allowed" else "denied"}")
        val results = IntArray(names.size) { if (allowed) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        top?.let { shadowOf(it.activity).receiveResult(intent, Activity.RESULT_OK, Intent()
            .putExtra(namesExtra, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results)) }
    }

    /** Starts the activity that [intent] names or that the manifest's intent filters choose, as the system would. */
    fun launch(intent: Intent, requestCode: Int) {
        if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") return permissions(intent)
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        if (info == null || info.packageName != app.packageName) {
            println("outside the app: ${describe(intent)}" + (info?.let { " (${it.packageName})" } ?: " (no app takes it)"))
            // a chooser offers the apps that take the intent it wraps: the picker is one of them
            val asked = intent.takeIf { it.action == Intent.ACTION_CHOOSER }?.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: intent
            val file = picked?.takeIf { asked.action in Files.PICKERS }?.also { picked = null; println("picker: ${it.name}") }
            top?.takeIf { requestCode >= 0 }?.let {
                shadowOf(it.activity).callOnActivityResult(requestCode, if (file == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
                    file?.let { f -> Intent().setData(Files.uri(app, f)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) })
            }
            return
        }
        val component = ComponentName(info.packageName, info.name)
        intent.component = component
        val caller = top
        val single = intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 ||
            info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
        val clearTask = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0
        val existing = stack.lastOrNull { it.activity.componentName == component }
        if (!clearTask && existing != null &&
            (existing === top && single || intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK)
        ) {
            stack.drop(stack.indexOf(existing) + 1).reversed().forEach { close(it) }
            if (single || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                if (!existing.resumed) resume(existing)
                existing.controller.newIntent(intent)
                println("-> ${existing.activity.javaClass.simpleName} (new intent)")
                return
            }
            close(existing)
        }
        caller?.takeIf { it.resumed }?.let { it.controller.pause(); it.resumed = false }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<out Activity>
        val shown = Shown(Robolectric.buildActivity(type, intent).setup(), intent, caller, requestCode)
        val below = stack.toList()
        stack += shown
        println("-> ${type.simpleName}" + (intent.data?.let { " $it" } ?: ""))
        if (clearTask) below.reversed().forEach { close(it) } else caller?.let { it.controller.stop(); it.stopped = true }
    }

    private fun resume(shown: Shown) {
        if (shown.stopped) shown.controller.restart()
        shown.controller.resume()
        shown.resumed = true
        shown.stopped = false
    }

    /** Ends an activity the app finished; its caller gets the result and, on top again, resumes. */
    private fun finished(shown: Shown) {
        val wasTop = shown === top
        close(shown)
        val caller = shown.caller
        if (shown.requestCode >= 0 && caller != null && caller in stack) {
            val result = shadowOf(shown.activity)
            shadowOf(caller.activity).callOnActivityResult(shown.requestCode, result.resultCode, result.resultIntent)
        }
        if (wasTop) top?.let {
            resume(it)
            println("<- ${it.activity.javaClass.simpleName}")
        } ?: println("the app has no activity left (closed)")
    }

    private fun close(shown: Shown) {
        stack.remove(shown)
        if (shown.activity.isDestroyed) return
        if (shown.resumed) shown.controller.pause()
        if (!shown.stopped) shown.controller.stop()
        shown.resumed = false
        shown.stopped = true
        shown.controller.destroy()
    }

    fun describe(intent: Intent): String = buildString {
        append(intent.action ?: "intent")
        intent.data?.let { append(" $it") }
        intent.type?.let { append(" type=$it") }
        (intent.getParcelableExtra(Intent.EXTRA_INTENT) as Intent?)?.let { append(" [${describe(it)}]") }
        intent.getStringExtra(Intent.EXTRA_TEXT)?.let { append(" text=\"$it\"") }
        intent.getStringArrayExtra(Intent.EXTRA_EMAIL)?.let { append(" to=${it.joinToString()}") }
        intent.component?.let { append(" ${it.className}") }
    }
}
