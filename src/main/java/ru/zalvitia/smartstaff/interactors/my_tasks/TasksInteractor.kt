package ru.zalvitia.smartstaff.interactors.my_tasks

import kotlinx.coroutines.n0_2
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.repositories.my_tasks.TasksRepository

class TasksInteractor {
    /**
     * Only switches context to n0_2.c; results and errors pass through unchanged.
     */
    suspend fun getTasks() = withContext(n0_2.c) {
        return@withContext TasksRepository.getTasks()
    }
}
