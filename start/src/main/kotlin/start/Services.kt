// The system's part for services: a started service is created and handed its start command, as Android would.
package start

import android.app.Application
import android.app.Service
import android.content.Intent
import org.robolectric.Robolectric

object Services {
    private var startId = 0

    fun start(app: Application, intent: Intent): Service? {
        val info = app.packageManager.resolveService(intent, 0)?.serviceInfo
        if (info == null || info.packageName != app.packageName) {
            println("service outside the app: ${intent.action ?: intent.component}")
            return null
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<out Service>
        println("service: ${type.simpleName}")
        return Robolectric.buildService(type, intent).create().startCommand(0, ++startId).get()
    }
}
