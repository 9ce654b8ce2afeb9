// Robolectric's runner for the start, installing the manifest's content providers when the application starts, as
// Android does before Application.onCreate (Robolectric's own default leaves them out).
package start

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

class DeviceRunner(type: Class<*>) : RobolectricTestRunner(type) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrapped: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // the environment's class is the sandbox's own copy: its public setter is reached by name
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrapped)
    }
}
