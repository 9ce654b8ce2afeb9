/*
 * Drives the welcome screen while startup data loads. preLoadData checks the connection, loads
 * portal features and resolves the update type. It then either ends loading at once for a required
 * update, or loads profile data and, when the chat toggle is on, restarts the chat concurrently.
 * Progress is shared through loadingState, chatEnabledState and preloadCompleted, which
 * collectIsShowAnimationWithParams folds into one loading flag paired with the greeting
 * parameters. Errors land in errorState, which collectShowErrorDialog exposes to the screen.
 */
package ru.zalvitia.smartstaff.interactors.welcome

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import animation.AnimationItem
import playable.PlayableAnimation
import animation.DefaultWelcomeAnimation
import animation.WelcomeAnimationParams
import app.state.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import features.FeatureToggles
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.Optional
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.replayFirstOrNull
import ru.zalvitia.smartstaff.data.api.createChatLargeFilesApi
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.interactors.app_update.AppUpdateInteractor
import ru.zalvitia.smartstaff.interactors.app_update.AppUpdateType
import ru.zalvitia.smartstaff.interactors.profile.PersonButtonsInteractor
import ru.zalvitia.smartstaff.interactors.profile.ProfileInteractor
import ru.zalvitia.smartstaff.interactors.welcome.models.TimeOfDay
import ru.zalvitia.smartstaff.interactors.welcome.server_animation.ServerAnimationsInteractor
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.repositories.welcome.WelcomeRepository
import ru.zalvitia.smartstaff.ui.chat.app.ChatApp
import ru.zalvitia.smartstaff.repositories.ConnectionCheckerRepository
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository

class WelcomeInteractor {
    private val profileInteractor = ProfileInteractor()
    private val personButtonsInteractor = PersonButtonsInteractor()
    private val serverAnimationsInteractor = ServerAnimationsInteractor()

    private val appUpdateInteractor = AppUpdateInteractor()

    /**
     * An empty Optional means there is currently no error.
     */
    private val errorState = MutableStateFlow<Optional<Throwable>>(Optional(null))
    private val animationRequests = MutableSharedFlow<AnimationItem?>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * One extra slot with DROP_OLDEST makes tryEmit never fail; an unread request is replaced by
     * the newer one.
     */
    private val errorDialogRequests = MutableSharedFlow<Boolean>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Replay 1 with no initial value, so the combine in collectIsShowAnimationWithParams waits for
     * the first emission here; its onStart true covers that gap.
     */
    private val loadingState = MutableSharedFlow<Boolean>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * True means chat is still loading: preLoadData emits the toggle value, and loadChatData emits
     * false when it finishes.
     */
    private val chatEnabledState = MutableSharedFlow<Boolean>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val preloadCompleted = MutableStateFlow(false)

    suspend fun preloadAnimations() {
        withContext(Dispatchers.IO) {
            serverAnimationsInteractor.preloadAnimationsAndConfig()
        }
    }

    fun updateError(error: Throwable?) {
        errorState.value = Optional(error)
    }

    /**
     * coroutineScope waits for both loads to finish. If either throws, the other is cancelled and
     * the exception reaches preLoadData without the closing false being emitted.
     */
    private suspend fun loadProfileData() {
        loadingState.emit(true)

        coroutineScope {
            launch {
                // The user flow keeps observing the database, so only its first user is awaited.
                profileInteractor.getUser(fromNetwork = false).first()
            }
            launch {
                personButtonsInteractor.getProfileButtons(fromNetwork = true)
            }
        }

        loadingState.emit(false)
    }

    /**
     * Restart failures are logged and swallowed, so the false emission always follows and a chat
     * error never keeps the loading flag up.
     */
    private suspend fun loadChatData() {
        try {
            ChatApp.stop()
            ChatApp.start()
        } catch (e: Exception) {
            logError(this@WelcomeInteractor, e)
        }
        chatEnabledState.emit(false)
    }


    /**
     * A null server result, meaning none was chosen for this hour, falls back to the bundled
     * default animation.
     */
    private suspend fun getWelcomeAnimation(): PlayableAnimation {
        val currentHour = WelcomeRepository.getCurrentHour()
        val serverAnimation = serverAnimationsInteractor.getRandomServerWelcomeAnimation(
            currentHour = currentHour
        )
        return serverAnimation ?: DefaultWelcomeAnimation
    }

    private suspend fun getWelcomeAnimationParams(): WelcomeAnimationParams {
        return withContext(Dispatchers.IO) {
            val animation = getWelcomeAnimation()
            val userName: String? =
                ProfileRepository.getCachedUserName() ?: WelcomeRepository.getExtractedUsernameFromAuthorization()
            val timeOfDay: TimeOfDay
            val welcomeHour: Int = WelcomeRepository.getCurrentHour()

            // Hour 10 gives MORNING, hour 17 gives DAY, and hours 18 or 3 both give EVENING, since
            // every hour outside 6 to 17 falls to the else branch.
            timeOfDay = when (welcomeHour) {
                in 6..10 -> TimeOfDay.MORNING
                in 11..17 -> TimeOfDay.DAY
                else -> TimeOfDay.EVENING
            }

            WelcomeAnimationParams(
                animation, userName, timeOfDay
            )
        }
    }


    /**
     * Marks every part as done so the loading flag drops to false at once.
     */
    private suspend fun cancelDataPreload() {
        loadingState.emit(false)
        chatEnabledState.emit(false)
        preloadCompleted.value = true
    }

    /**
     * The dialog request is pushed only while the returned flow is collected. It carries true when
     * the state holds no error.
     */
    fun collectShowErrorDialog(): Flow<Optional<Throwable>> {
        return errorState.onEach { error ->
            errorDialogRequests.tryEmit(error.value == null)
        }
    }

    /**
     * The loading flag is true while the profile or chat is loading, or until preload is marked
     * completed.
     */
    fun collectIsShowAnimationWithParams(): Flow<Pair<Boolean, WelcomeAnimationParams>> {
        val animationStatus = combine(
            loadingState,
            chatEnabledState,
            preloadCompleted
        ) { isLoadingProfile, isLoadingChat, isCompleted ->
            isLoadingProfile || isLoadingChat || !isCompleted
        }
            .onStart { emit(true) }
            .distinctUntilChanged()
            .map { isLoading ->
                val currentTime = System.currentTimeMillis()
                val minDisplayTime = 4000L
                // If loading ends 1500 ms after animationStartTime, the flow waits 2500 ms more.
                // If animationStartTime is still 0, the difference is huge and there is no wait.
                val timeSinceStart = currentTime - animationStartTime

                // Keeps the animation visible for at least the minimum time after preload started
                if (!isLoading && timeSinceStart <= minDisplayTime) {
                    val remainingTime = minDisplayTime - timeSinceStart
                    delay(remainingTime.coerceAtLeast(0L))
                }

                isLoading
            }

        // Emits once, so the outer combine outputs nothing until the params are built, then pairs
        // them with each new status.
        val animationParams = flow {
            emit(getWelcomeAnimationParams())
        }

        return combine(
            animationStatus,
            animationParams
        ) { isLoading, params ->
            isLoading to params
        }
    }

    /**
     * Failures are recorded through updateError and then rethrown to the caller.
     */
    suspend fun preLoadData() {
        withContext(Dispatchers.IO) {
            coroutineScope {
                try {
                    ConnectionCheckerRepository.check()
                    PortalFeaturesRepository.loadFeatures()

                    val updateDestination = AppUpdateInteractor.AppUpdateDestination.APP_START
                    val updateType = appUpdateInteractor.resolveUpdateType(updateDestination)
                    val shouldForceUpdate = updateType == AppUpdateType.REQUIRED_UPDATE
                    if (shouldForceUpdate) {
                        // Loading is skipped here, but execution still falls through to creating
                        // the large-files chat API and marking completion.
                        cancelDataPreload()
                    } else {
                        // Set before any loading flag can turn false, so the minimum display time
                        // is measured from this point.
                        animationStartTime = System.currentTimeMillis()

                        chatEnabledState.emit(FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT))

                        val jobs = mutableListOf<Job>()
                        jobs += launch {
                            loadProfileData()
                        }

                        // Only a replayed true starts a chat job; false or null skips it.
                        val isChatFeatureEnabled = chatEnabledState.replayFirstOrNull() == true

                        if (isChatFeatureEnabled) {
                            jobs += launch {
                                // The toggle is checked again when the job actually runs.
                                if (FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT)) {
                                    withContext(Dispatchers.IO) {
                                        loadChatData()
                                    }
                                }
                            }
                        }

                        // Both jobs must finish before preload is marked completed.
                        jobs.joinAll()
                    }
                    createChatLargeFilesApi()
                    // Clears any earlier error before completion is signalled.
                    updateError(null)
                    preloadCompleted.value = true
                } catch (throwable: Throwable) {
                    // A failure while a VPN is active is reported as a VPN error
                    val connectivityManager = AppState.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val network = connectivityManager.activeNetwork
                    val capabilities = connectivityManager.getNetworkCapabilities(network)

                    // Null capabilities, as when there is no active network, count as no VPN.
                    val isVpnConnected = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true

                    val errorToReport = if (isVpnConnected) {
                        AppError.VpnInUse
                    } else {
                        throwable
                    }
                    updateError(errorToReport)
                    // The original throwable is rethrown even when VpnInUse is the reported error.
                    throw throwable
                }
            }
        }
    }

    companion object {
        /**
         * Shared by all instances. It is written on an IO thread in preLoadData and read in the
         * collector's map, so volatile makes the write visible there.
         */
        @Volatile
        private var animationStartTime: Long = 0L
    }
}
