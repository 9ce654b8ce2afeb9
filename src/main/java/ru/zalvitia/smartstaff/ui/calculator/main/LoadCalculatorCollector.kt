package ru.zalvitia.smartstaff.ui.calculator.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.take

import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorMainPresentationModel

internal class LoadCalculatorCollector(
    private val presenter: CalculatorMainPresenter,
    private val flow: Flow<CalculatorMainPresentationModel>
) {
    // Combines the last known date with the calculator flow and reports failures as an error state.
    suspend fun collect(scope: CoroutineScope) {
        // Both handlers are built for each collection and keep only the presenter.
        val errors = LoadCalculatorErrorHandler(presenter)
        val completion = LoadCalculatorCompletionHandler(presenter)

        // onCompletion sits above catch, so the completion handler still sees the failure cause
        // before catch absorbs it.
        // The date flow never completes; its first value is taken so that the load completes.
        presenter.lastKnownDateFlow.take(1).combine(flow, CalculatorCombineTransform(presenter))
            .onCompletion { completion.handle(this, it) }
            .catch { errors.handle(this, it) }
            .collect()
    }
}
