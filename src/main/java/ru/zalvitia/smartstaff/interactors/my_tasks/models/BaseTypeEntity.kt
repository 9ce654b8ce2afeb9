/*
 * Names the three kinds of task the my-tasks models distinguish.
 */
package ru.zalvitia.smartstaff.interactors.my_tasks.models

enum class BaseTypeEntity {
    HOLIDAY, LNA, DOCUMENT_SIGNING
}
