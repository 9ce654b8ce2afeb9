// The system's job scheduler: the jobs that the app schedules (WorkManager's among them) are run when their delay
// has passed, each in its JobService, as Android's JobScheduler does; a job done is dropped, a periodic one runs again.
package start

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.os.SystemClock
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowJobScheduler
import org.robolectric.shadows.ShadowJobService
import org.robolectric.util.ReflectionHelpers.ClassParameter

object Jobs {
    /** When each pending job may run next (uptime), by scheduler. */
    private val due = mutableMapOf<Pair<JobScheduler, Int>, Long>()
    private val running = mutableMapOf<Pair<JobScheduler, Int>, JobService>()

    fun run(app: Application) {
        val default = app.getSystemService(JobScheduler::class.java)
        (listOf(default) + NamespacedJobScheduler.namespaces.values).forEach { run(it) }
    }

    private fun run(scheduler: JobScheduler) {
        val now = SystemClock.uptimeMillis()
        running.entries.filter { it.key.first === scheduler }.forEach { (key, service) ->
            val id = key.second
            val shadow = Shadow.extract<ShadowJobService>(service)
            if (!shadow.isJobFinished) return@forEach
            running.remove(key)
            val job = scheduler.getPendingJob(id)
            when {
                job == null -> due.remove(key)
                job.isPeriodic -> due[key] = now + job.intervalMillis
                shadow.isRescheduleNeeded -> due[key] = now + job.initialBackoffMillis
                else -> { scheduler.cancel(id); due.remove(key) }
            }
            service.onDestroy()
        }
        scheduler.allPendingJobs.forEach { job: JobInfo ->
            val key = scheduler to job.id
            if (key in running) return@forEach
            if (now < due.getOrPut(key) { now + job.minLatencyMillis }) return@forEach
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(job.service.className) as Class<out JobService>
            val service = Robolectric.buildService(type).create().get()
            val parameters = JobParameters(null, null, job.id, job.extras, job.transientExtras, null, 0, false, false, false, null, null, null)
            running[key] = service
            println("job: ${job.id} (${type.simpleName})")
            if (!service.onStartJob(parameters)) Shadow.extract<ShadowJobService>(service).let { if (!it.isJobFinished) service.jobFinished(parameters, false) }
        }
    }
}

/**
 * The system's scheduler keeps the jobs of each namespace (JobScheduler.forNamespace, which WorkManager uses from API
 * 34) for later calls; Robolectric's made a new, empty scheduler at each call, so WorkManager's jobs were never seen.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false, minSdk = 34)
class NamespacedJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {
    @RealObject private lateinit var real: JobScheduler

    @Implementation
    protected fun forNamespace(namespace: String): JobScheduler = namespaces.getOrPut(namespace) {
        @Suppress("UNCHECKED_CAST")
        Shadow.directlyOn(real, Class.forName("android.app.JobSchedulerImpl") as Class<JobScheduler>, "forNamespace",
            ClassParameter.from(String::class.java, namespace))
    }

    companion object {
        val namespaces = mutableMapOf<String, JobScheduler>()
    }
}
