package ru.zalvitia.smartstaff

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.test.platform.app.InstrumentationRegistry
import java.lang.reflect.Method
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.TestLifecycle
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.junit.runners.model.FrameworkMethod

/**
 * Robolectric's runner, with the activities that a test started closed when it ends. Their screens' presenters then
 * stop their loads, which would otherwise go on into later tests and take the answers queued on those tests' servers
 * (the app looks its API up on each request). The manifest's content providers (Firebase's start among them) are
 * installed when the application starts, as on a device.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun getTestLifecycleClass(): Class<out TestLifecycle> = ClosingTestLifecycle::class.java

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}

/** Tracks the activities created during one test and pauses, stops and destroys those still alive after it. */
class ClosingTestLifecycle : DefaultTestLifecycle() {
    private val alive = LinkedHashMap<Activity, MutableSet<String>>()

    private val tracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { alive[activity] = mutableSetOf() }
        override fun onActivityStarted(activity: Activity) { alive[activity]?.add("started") }
        override fun onActivityResumed(activity: Activity) { alive[activity]?.add("resumed") }
        override fun onActivityPaused(activity: Activity) { alive[activity]?.remove("resumed") }
        override fun onActivityStopped(activity: Activity) { alive[activity]?.remove("started") }
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityDestroyed(activity: Activity) { alive.remove(activity) }
    }

    override fun beforeTest(method: Method) {
        super.beforeTest(method)
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker)
    }

    override fun afterTest(method: Method) {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        alive.entries.reversed().forEach { (activity, states) ->
            if ("resumed" in states) instrumentation.callActivityOnPause(activity)
            if ("started" in states) instrumentation.callActivityOnStop(activity)
            instrumentation.callActivityOnDestroy(activity)
        }
        alive.clear()
        super.afterTest(method)
    }
}
