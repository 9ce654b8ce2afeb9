/*
 * Merges a set of boolean loading flows into one ERROR, LOADING or SUCCESS state, keeping LOADING
 * for at least two seconds once loading begins. setSubFlows must run before state is read, because
 * each read of state combines whatever flows array is set at that moment. An error outranks
 * loading.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class ServicesAndRequestsLoadinfDelegate(private val fragment: Fragment) : IServicesAndRequestsLoadinfDelegate {
	/**
	 * Holds the previous combined result so that a false-to-true change can be detected; every
	 * flow built through state shares it.
	 */
	var lastValue = false
	private val delayFlow = MutableStateFlow(false)

	private var flows: Array<out Flow<Boolean>> = arrayOf()
	private val error = MutableStateFlow(false)

	private fun getLoadingFlow(): Flow<Boolean> {
		// delayFlow joins the inputs, so while it is true the combined value stays true.
		return combine(*flows, delayFlow) { isLoading ->
			val isAnyLoading = isLoading.any { it }
			// Keep the loading state for a minimum time once loading starts
			if (!lastValue && isAnyLoading)
				startDelay()
			lastValue = isAnyLoading
			return@combine isAnyLoading
		}
	}

	fun startDelay() {
		fragment.lifecycleScope.launch(Dispatchers.Default) {
			delayFlow.value = true
			delay(2000)
			delayFlow.value = false
		}
	}

	override val state: Flow<IServicesAndRequestsLoadinfDelegate.State> get() {
		return combine(getLoadingFlow(), error) { loading, isError ->
			when {
				isError -> IServicesAndRequestsLoadinfDelegate.State.ERROR
				loading -> IServicesAndRequestsLoadinfDelegate.State.LOADING
				else -> IServicesAndRequestsLoadinfDelegate.State.SUCCESS
			}
		}
	}

	override fun setSubFlows(vararg isLoading: Flow<Boolean>) {
		flows = isLoading.toList().toTypedArray()
	}

	override fun showError(isError: Boolean) {
		error.value = isError
	}
}
