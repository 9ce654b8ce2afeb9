/*
 * Holds one calculator model for several screens to read, and broadcasts a signal when they must
 * reload it. shareCalculator stores the model, and notifyForcedUpdateIsRequired may change its
 * month before it emits Unit, so collectors should read sharedCalculator once the signal arrives.
 */
package ru.zalvitia.smartstaff.ui.calculator.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.ui.calculator.main.shared.CalculatorSharedModel

class CalculatorSharedViewModel : ViewModel() {

    private val sharedCalculatorFlow: MutableStateFlow<CalculatorSharedModel?> = MutableStateFlow(null)

    /**
     * With no replay or buffer, emit suspends until current collectors take the signal, and a
     * collector that subscribes later never sees it.
     */
    private val _forcedUpdateRequiredFlow: MutableSharedFlow<Unit> = MutableSharedFlow()

    val forcedUpdateRequiredFlow: SharedFlow<Unit> = _forcedUpdateRequiredFlow

    val sharedCalculator: CalculatorSharedModel?
        get() = sharedCalculatorFlow.value

    fun notifyForcedUpdateIsRequired(affectedMonth: Int? = null) {
        // A null month keeps the stored month, and nothing changes while no model has been shared.
        sharedCalculatorFlow.value = sharedCalculatorFlow.value?.let { it.copy(affectedMonth = affectedMonth ?: it.affectedMonth) }
        viewModelScope.launch(Dispatchers.IO) {
            _forcedUpdateRequiredFlow.emit(Unit)
        }
    }

    fun shareCalculator(calculator: CalculatorSharedModel) {
        sharedCalculatorFlow.value = calculator
    }
}
