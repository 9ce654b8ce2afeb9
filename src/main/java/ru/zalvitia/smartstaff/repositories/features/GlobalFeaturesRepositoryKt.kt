/*
 * Starts a background load of global features without suspending the caller, logging any error.
 */
@file:JvmName("GlobalFeaturesRepositoryKt")

package ru.zalvitia.smartstaff.repositories.features

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import ru.zalvitia.smartstaff.core.utils.logError

/**
 * SupervisorJob keeps one failed load from cancelling the scope for later ones.
 */
private val dataScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

fun GlobalFeaturesRepository.load() {
	flow<Unit> { GlobalFeaturesRepository.loadFeatures() }
		.catch { this@load.logError(it) }
		.launchIn(dataScope)
}
