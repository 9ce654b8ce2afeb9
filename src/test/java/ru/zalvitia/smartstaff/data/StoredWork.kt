package ru.zalvitia.smartstaff.data

import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/**
 * Runs the request [id] that the app left with WorkManager once, as WorkManager's WorkerWrapper
 * does when its delay and constraints are met (Robolectric meets no network constraint): the
 * worker is made from the stored class name and input by the app's WorkManager configuration.
 * [runAttemptCount] counts the earlier runs that asked for a retry.
 */
fun runStoredWork(id: UUID, runAttemptCount: Int = 0): ListenableWorker.Result {
    val app = RuntimeEnvironment.getApplication()
    val workManager = WorkManagerImpl.getInstance(app)
    val database = workManager.workDatabase
    val (spec, tags) = runBlocking(Dispatchers.IO) {
        database.workSpecDao().getWorkSpec(id.toString())!! to database.workTagDao().getTagsForWorkSpecId(id.toString())
    }
    val configuration = workManager.configuration
    val taskExecutor = workManager.workTaskExecutor
    val parameters = WorkerParameters(
        id, spec.input, tags, WorkerParameters.RuntimeExtras(), runAttemptCount, spec.generation,
        configuration.executor, configuration.workerCoroutineContext, taskExecutor, configuration.workerFactory,
        WorkProgressUpdater(database, taskExecutor), WorkForegroundUpdater(database, workManager.processor, taskExecutor)
    )
    val worker = configuration.workerFactory.createWorkerWithDefaultFallback(app, spec.workerClassName, parameters)!!
    return worker.startWork().get(30, TimeUnit.SECONDS)
}
