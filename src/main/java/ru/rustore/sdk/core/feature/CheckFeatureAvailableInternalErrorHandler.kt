/*
 * A private handler that takes any Throwable and throws NullPointerException.
 */
package ru.rustore.sdk.core.feature

private val CheckFeatureAvailableInternalErrorHandler: (throwable: Throwable) -> Unit = {
    throw NullPointerException()
}
