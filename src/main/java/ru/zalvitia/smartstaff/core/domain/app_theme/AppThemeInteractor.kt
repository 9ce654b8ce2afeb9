/*
 * Forwards theme modes from the repository's observable to whoever receives from modeSender, over
 * an unbuffered channel.
 */
package ru.zalvitia.smartstaff.core.domain.app_theme

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import ru.zalvitia.smartstaff.core.repositories.AppThemeRepository

class AppThemeInteractor {

    private val modeChannel: Channel<AppThemeMode> = Channel()

    val modeSender = modeChannel

    /**
     * Suspends until the observable completes, and each send waits until a receiver takes the
     * value.
     */
    suspend fun fetchThemeMode() {
        AppThemeRepository
            .getThemeModeObservable()
            .asFlow()
            .catch {
                // On an error, the default mode is sent once and the flow then ends.
                emit(AppThemeRepository.getDefaultThemeMode())
            }.onEach { themeMode ->
                modeChannel.send(themeMode)
            }.collect()
    }

}
