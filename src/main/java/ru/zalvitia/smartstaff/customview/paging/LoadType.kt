/*
 * Marks whether a page load starts an empty list or extends it.
 */
package ru.zalvitia.smartstaff.customview.paging

enum class LoadType { REFRESH, APPEND }
