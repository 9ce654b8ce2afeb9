/*
 * Callbacks a calculator screen receives around a refresh: a start signal, then completion with an
 * empty-state flag.
 */
package ru.zalvitia.smartstaff.ui.calculator.main

interface CalculatorView {
    fun onRefreshStarted()
    fun onRefreshCompleted(isEmptyState: Boolean)
}
