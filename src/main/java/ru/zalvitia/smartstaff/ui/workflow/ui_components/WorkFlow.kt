/*
 * Annotation holding version numbers; the compiler discards it, so runtime never sees it.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

@Retention(AnnotationRetention.SOURCE)
annotation class WorkFlow(
    val version : IntArray
)
