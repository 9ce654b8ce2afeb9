/*
 * Does nothing; it is the default retry listener of DefaultErrorViewableDelegate.
 */
package ru.zalvitia.smartstaff.utils.delegates

val NoOpRefreshListener: () -> Unit = {}
