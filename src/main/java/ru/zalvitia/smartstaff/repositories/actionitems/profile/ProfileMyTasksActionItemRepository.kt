/*
 * Counts the tasks not marked done and shows that count on the profile button.
 * getActiveMyTasksFromNetwork fetches and filters the tasks and lets any error propagate.
 * getActionPayloadFromNetwork runs it on the IO dispatcher and turns any error into a logged null.
 */
package ru.zalvitia.smartstaff.repositories.actionitems.profile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.localdb.PersonButtonDbModel
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.my_tasks.TaskNetworkModel

object ProfileMyTasksActionItemRepository {
    /**
     * Runs on the caller's dispatcher and does not switch to IO itself.
     */
    internal suspend fun getActiveMyTasksFromNetwork(): List<TaskNetworkModel> {
        val api = findApi()
        val tasksRequestResult = api.getTasks()
        val networkTasks = tasksRequestResult.handleResponse()
        // Keeps only tasks whose isDone is false; five tasks with two done leave three.
        val activeTasks = networkTasks.filter { !it.isDone!! }

        return activeTasks
    }

    suspend fun getActionPayloadFromNetwork(personButton: PersonButtonDbModel) =
        withContext(Dispatchers.IO) {
            try {
                val activeMyTasks = getActiveMyTasksFromNetwork()
                val tasksCount    = activeMyTasks.size

                personButton.copy(
                    subtitle = tasksCount.toString()
                )
            }
            catch (error: Throwable) {
                logError(error)
                
                null
            }
        }
}
