package ru.zalvitia.smartstaff.core.customview.paging

/**
 * Describes the type of paged load operation being performed.
 */
enum class LoadType {
    /**
     * Initial load, used while the list has no items yet.
     */
    REFRESH,

    /**
     * Load the next page and append it to the end of the existing items.
     */
    APPEND
}
