/*
 * Adapts a selection tracker observer to two optional lambdas: onPrimary on each selection change,
 * onSecondary when a selection is restored.
 */
package ru.zalvitia.smartstaff.core.ui

import androidx.recyclerview.selection.SelectionTracker

class SelectionCallbacks(
    private val onPrimary: (() -> Unit)?,
    private val onSecondary: (() -> Unit)?,
) : SelectionTracker.SelectionObserver<Any>() {
    override fun onSelectionRestored() { onSecondary?.invoke() }

    override fun onSelectionChanged() { onPrimary?.invoke() }
}
