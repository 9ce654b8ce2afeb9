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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowJobService

object Jobs {
    /** When each pending job may run next (uptime). */
    private val due = mutableMapOf<Int, Long>()
    private val running = mutableMapOf<Int, JobService>()

    fun run(app: Application) {
        val scheduler = app.getSystemService(JobScheduler::class.java)
        val now = SystemClock.uptimeMillis()
        running.entries.toList().forEach { (id, service) ->
            val shadow = Shadow.extract<ShadowJobService>(service)
            if (!shadow.isJobFinished) return@forEach
            running.remove(id)
            val job = scheduler.getPendingJob(id)
            when {
                job == null -> due.remove(id)
                job.isPeriodic -> due[id] = now + job.intervalMillis
                shadow.isRescheduleNeeded -> due[id] = now + job.initialBackoffMillis
                else -> { scheduler.cancel(id); due.remove(id) }
            }
            service.onDestroy()
        }
        scheduler.allPendingJobs.forEach { job: JobInfo ->
            if (job.id in running) return@forEach
            if (now < due.getOrPut(job.id) { now + job.minLatencyMillis }) return@forEach
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(job.service.className) as Class<out JobService>
            val service = Robolectric.buildService(type).create().get()
            val parameters = JobParameters(null, null, job.id, job.extras, job.transientExtras, null, 0, false, false, false, null, null, null)
            running[job.id] = service
            println("job: ${job.id} (${type.simpleName})")
            if (!service.onStartJob(parameters)) Shadow.extract<ShadowJobService>(service).let { if (!it.isJobFinished) service.jobFinished(parameters, false) }
        }
    }
}
