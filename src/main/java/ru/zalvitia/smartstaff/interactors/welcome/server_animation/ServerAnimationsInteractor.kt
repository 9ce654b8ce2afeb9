/*
 * Chooses one welcome animation for the given hour from the repository's day or night list, and
 * preloads the animation config and files. Selection returns null until the repository reports its
 * config is loaded, so preloadAnimationsAndConfig is expected to run before
 * getRandomServerWelcomeAnimation can return anything. Both methods run on the IO dispatcher.
 */
package ru.zalvitia.smartstaff.interactors.welcome.server_animation

import animation.AnimationItem
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.utils.isBetween
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.repositories.welcome.ServerAnimationsRepository

class ServerAnimationsInteractor {
    companion object {
        /**
         * Hours 6 through 19 inclusive count as day, so currentHour 19 uses the day list and 20
         * uses the night list.
         */
        val dayHourRange = 6..19
    }

    private val repository = ServerAnimationsRepository()

    suspend fun getRandomServerWelcomeAnimation(currentHour: Int): AnimationItem? =
        withContext(Dispatchers.IO) {
            try {
                // Without a loaded config there is nothing to choose from, so no animation is
                // returned.
                if (!repository.isAnimationsConfigLoaded()) {
                    return@withContext null
                }
                val list = if (currentHour in dayHourRange) {
                    repository.getDayWelcomeAnimations()
                } else {
                    repository.getNightWelcomeAnimations()
                }
                // Keeps only items whose date window contains the current time and whose
                // animationFile matches the config's checksum; an empty result gives null.
                list.filter { item ->
                    Date().isBetween(
                        startDate = item.config.startDate,
                        endDate = item.config.endDate
                    ) && item.animationFile.matchesChecksum(item.config.animationCheckSum)
                }.shuffled().let { list ->
                    // A special animation wins over the rest of the shuffled list
                    list.find { item -> item.config.isSpecial } ?: list.firstOrNull()
                }
            } catch (t: Throwable) {
                // Any failure, whether from the repository, the date check or the checksum check,
                // is logged and turned into null instead of being thrown to the caller.
                logError(t)
                null
            }
        }

    suspend fun preloadAnimationsAndConfig(): Unit = withContext(Dispatchers.IO) {
        // The config and cache are loaded first, and the resource manager then works on that same
        // repository.
        repository.loadServerAnimationsConfigAndCache()
        ServerAnimationResourceManager(repository).process()
    }
}
