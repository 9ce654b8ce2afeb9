/*
 * A private handler that takes a Throwable and responds by throwing NullPointerException.
 */
package ru.rustore.sdk.core.feature

private val CheckFeatureAvailableErrorHandler: (cause: Throwable) -> Unit = {
    throw NullPointerException()
}
