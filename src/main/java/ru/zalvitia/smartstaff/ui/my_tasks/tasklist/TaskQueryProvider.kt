/*
 * Supplies a stream of query strings for a given task type.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.tasklist

import io.reactivex.Observable

interface TaskQueryProvider {
    fun provideTaskQuery(taskType: String): Observable<String>
}
