package ru.zalvitia.smartstaff.interactors.my_tasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.repositories.my_tasks.TasksRepository

class TasksInteractor {
    /**
     * Only switches context to Dispatchers.IO; results and errors pass through unchanged.
     */
    suspend fun getTasks() = withContext(Dispatchers.IO) {
        return@withContext TasksRepository.getTasks()
    }
}
