package ru.zalvitia.smartstaff.core.ui

import androidx.recyclerview.selection.SelectionTracker

class SelectionCallbacks(
    private val onSelected: (() -> Unit)?,
    private val onDeselected: (() -> Unit)?,
) : SelectionTracker.SelectionObserver<Any>() {
    override fun onSelectionChanged() { onDeselected?.invoke() }

    override fun onSelectionRestored() { onSelected?.invoke() }
}
