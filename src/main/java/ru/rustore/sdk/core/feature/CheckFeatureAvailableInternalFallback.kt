/*
 * A private no-argument fallback whose invocation always throws NullPointerException.
 */
package ru.rustore.sdk.core.feature

private val CheckFeatureAvailableInternalFallback: Function0<Unit> = {
    throw NullPointerException()
}
