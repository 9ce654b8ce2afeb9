package ru.zalvitia.smartstaff.ui.my_tasks.tasklist

import g.a.p

interface TaskQueryProvider {
    /**
     * Returns the query for the given task type.
     */
    fun provideTaskQuery(taskType: String): p<String>
}
