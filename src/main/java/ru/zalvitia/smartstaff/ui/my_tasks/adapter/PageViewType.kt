/*
 * Names the two kinds of page the outer list shows.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.adapter

enum class PageViewType {
    ACTIVE, FINISHED
}
