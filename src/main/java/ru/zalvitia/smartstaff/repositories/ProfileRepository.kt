package ru.zalvitia.smartstaff.repositories

import android.util.Base64
import features.FeatureToggles
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.localdb.PersonButtonDbModel
import app.localdb.UserDbModel
import presentation.PersonButtonPresentationModel
import presentation.UserEntity
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.core.utils.formatShortDate
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.user.UserNetworkModel
import ru.zalvitia.smartstaff.data.api.model.user.UserPatchNetworkModel
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.repositories.actionitems.ChatActionItemRepository
import ru.zalvitia.smartstaff.repositories.actionitems.employee.EmployeeBusinessCalendarActionItemRepository
import ru.zalvitia.smartstaff.repositories.actionitems.profile.ProfileActionItemMyProductsRepository
import ru.zalvitia.smartstaff.repositories.actionitems.profile.ProfileMeetingRoomActionItemRepository
import ru.zalvitia.smartstaff.repositories.actionitems.profile.ProfileMyCardsActionItemRepository
import ru.zalvitia.smartstaff.repositories.actionitems.profile.ProfileMyServicesActionItemRepository
import ru.zalvitia.smartstaff.repositories.actionitems.profile.ProfileMyTasksActionItemRepository
import ru.zalvitia.smartstaff.repositories.actionitems.profile.ProfileNextHolidaysActionItemRepository
import ru.zalvitia.smartstaff.repositories.actionitems.profile.ProfileRestHolidaysActionItemRepository
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository

/**
 * Singleton. Both DAOs are taken from SmartStaffDatabase.database when the object is first
 * accessed.
 */
object ProfileRepository {

    private val profileDao = SmartStaffDatabase.database.profileDao
    private val profileButtonsDao = SmartStaffDatabase.database.profileButtonsDao

    // Кэширование данных пользователя в базу
    private suspend fun cacheUser(userDbModel: UserDbModel) = userDbModel.also { profileDao.updateIfExistsOrInsertUser(userDbModel) }

    // получение данных о текущем пользователе локально
    private fun getCurrentUserFromDatabase() = profileDao.getUserMaybe()

    // получает и мапит данные о пользователе из бд
    fun getCachedUser(): UserEntity? = getCurrentUserFromDatabase()
            .map { UserEntity.getInstance().fromDatabase(it) }
            .subscribeOn(Schedulers.io())
            .blockingGet()

    /**
     * Each of these getters does a new blocking read through getCachedUser. With no cached user this
     * one yields an empty string and the ones below yield null.
     */
    val cachedUserEmail: String
        get() = getCachedUser()?.email ?: ""

    fun getCachedUserEmploymentDate(): Long? = getCachedUser()?.employmentDate

    fun getCachedUserId(): String? = getCachedUser()?.id

    // получение id пользователя из кэша
    suspend fun getCachedUserIdSuspend(): String? = withContext(Dispatchers.IO) {
        getCachedUserSuspend()?.id
    }

    fun getCachedUserName(): String? = getCachedUser()?.firstName

    // Suspend версия для использования в корутинах
    private suspend fun getCachedUserSuspend(): UserEntity? = withContext(Dispatchers.IO) {
        profileDao.getUser()?.let { UserEntity.getInstance().fromDatabase(it) }
    }

    private suspend fun getUserFromNetwork(): UserNetworkModel =
        handleResponse(findApi().getUser()).also {
            // The multi-account record gets the email and image URL from the network response,
            // with a null image stored as an empty string. This happens before the caller caches
            // the user.
            MultiAccountRepository.updateAccountData(it.email, it.imageUrl ?: "")
        }

    // загрузка пользователя по сети с обсерваблом на базу
    private fun loadUserFromServerAndObserveDb() = flow {
        // The refresh finishes before the database flow is collected, so the first emission
        // already holds the network copy. If the request throws, the flow fails and emits nothing.
        refreshUserData()
        emitAll(profileDao.getUserFlow())
    }

    private suspend fun provideSalaryDateButton(profileButton: PersonButtonDbModel) =
        try {
            // The range 0..4 keeps the first five characters of the formatted date. A shorter
            // string throws, which the catch below absorbs.
            val date = handleResponse(findApi().getSalaryDate())
                .date
                .let { parseDateTime(it) }
                .let { formatShortDate(it) }
                .substring(0..4)

            profileButton.copy(subtitle = date)
        } catch (ex: Throwable) {
            // Any failure leaves the tile without a value instead of failing the whole list.
            logError(ex)
            profileButton
        }

    private suspend fun provideValueForBusinessCalendar(model: PersonButtonPresentationModel): PersonButtonPresentationModel {
        // getUser(false) always goes to the network first, so every calendar tile also reloads the
        // user.
        val currentUserInfo = getUser(false).first()
        val currentUserId = currentUserInfo.id

        return EmployeeBusinessCalendarActionItemRepository.getActionPayloadFromNetworkWithSuspend(model, currentUserId)
    }

    /**
     * Null removes the tile from the result. Only "myTasks" with its toggle off returns null, and
     * ids not listed here pass through unchanged.
     */
    private suspend fun provideValuesForProfileButton(profileButton: PersonButtonDbModel): PersonButtonDbModel? = when (profileButton.idButton) {
        "myTasks" -> if (FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_MY_TASKS)) {
            ProfileMyTasksActionItemRepository.getActionPayloadFromNetwork(profileButton)
        } else {
            null
        }
        "averageSalary" -> provideSalaryDateButton(profileButton)
        "myCards" -> ProfileMyCardsActionItemRepository.getActionPayloadFromNetwork(profileButton)
        "nextHoliday" -> ProfileNextHolidaysActionItemRepository.getActionPayloadFromNetwork(profileButton)
        "holidays", "holidaysPlan" -> ProfileRestHolidaysActionItemRepository.getActionPayloadFromNetwork(profileButton)
        "peregovorka" -> ProfileMeetingRoomActionItemRepository.getActionPayloadFromNetwork(profileButton)
        "myProducts" -> ProfileActionItemMyProductsRepository.getActionPayloadFromNetwork(profileButton)
        "services" -> ProfileMyServicesActionItemRepository.getActionPayloadFromNetwork(profileButton)
        "chat" -> ChatActionItemRepository.getActionPayloadFromNetwork(profileButton)
        else -> profileButton
    }

    // получение значений для каждой плитки, итоговый список плиток со значениями сохраняется в базу
    private suspend fun provideValuesForProfileButtons(profileButtons: List<PersonButtonDbModel>) =
        coroutineScope {
            // Tiles are filled concurrently. Inside coroutineScope, one throwing request cancels
            // the others and nothing is inserted.
            profileButtons.map {
                async {
                    provideValuesForProfileButton(it)
                }
            }.awaitAll().filterNotNull().also {
                // Only the tiles that remain after filtering are written.
                profileButtonsDao.insertProfileButtons(it)
            }
        }

    // получение значений плиток из локальной бд
    suspend fun getProfileButtonsFromDatabase() = withContext(Dispatchers.IO) {
        profileButtonsDao
            .getProfileButtons()
            .map { PersonButtonPresentationModel.PersonButtonMapper.fromDatabase(it) }
            .map {
                // The calendar value is not stored. It is fetched over the network on every read,
                // even on this database path.
                if (it.idButton == "calendar") {
                    provideValueForBusinessCalendar(it)
                } else {
                    it
                }
            }
    }

    suspend fun getProfileButtonsFromNetwork() = withContext(Dispatchers.IO) {
        handleResponse(findApi().getProfileButtons())
            .map(PersonButtonDbModel.Companion::from)
            .let { provideValuesForProfileButtons(it) }
            .map { PersonButtonPresentationModel.PersonButtonMapper.fromDatabase(it) }
            .map {
                if (it.idButton == "calendar") {
                    provideValueForBusinessCalendar(it)
                } else {
                    it
                }
            }
    }

    /**
     * filterNotNull drops null emissions, so the flow waits until a user row exists.
     */
    fun getUser(onlyCached: Boolean): Flow<UserEntity> = (
        if (onlyCached) {
            flow {
                // Even with onlyCached, the server is called when no user row exists yet.
                // Otherwise the stored row is observed without a refresh.
                val flowCurrentUser = if (profileDao.getUser() == null) {
                    loadUserFromServerAndObserveDb()
                } else {
                    profileDao.getUserFlow()
                }

                emitAll(flowCurrentUser)
            }
        } else {
            loadUserFromServerAndObserveDb()
        }
    ).filterNotNull()
        .distinctUntilChanged()
        .map { UserEntity.getInstance().fromDatabase(it) }

    val userEmail
        get() = profileDao.getUserEmail()

    val isNewYear get() = PortalFeaturesRepository.getFeatureFlow(PortalFeatureConstModel.FEATURE_NEW_YEAR).map {
        it.isEnabled
    }

    suspend fun refreshUserData() {
        withContext(Dispatchers.IO) {
            getUserFromNetwork()
                .let(UserDbModel.Companion::from)
                .let { cacheUser(it) }
        }
    }

    suspend fun setBirthdayFormat(birthdayFormat: String) =
        withContext(Dispatchers.IO) {
            // The server's response is cached and returned, not the value that was sent.
            handleResponse(findApi().patchUser(UserPatchNetworkModel(birthDayFormat = birthdayFormat)))
                .let(UserDbModel.Companion::from)
                .let { cacheUser(it) }
                .birthDayFormat
        }

    suspend fun setCellPhone(cellPhone: String) = withContext(Dispatchers.IO) {
        handleResponse(findApi().patchUser(UserPatchNetworkModel(cellPhone = cellPhone)))
            .let(UserDbModel.Companion::from)
            .let { cacheUser(it) }
            .cellPhone
    }

    suspend fun setIsShowCellPhone(isShowCellPhone: Boolean) = withContext(Dispatchers.IO) {
        handleResponse(findApi().patchUser(UserPatchNetworkModel(isShowCellPhone = isShowCellPhone)))
            .let(UserDbModel.Companion::from)
            .let { cacheUser(it) }
            .isShowCellPhone
    }

    suspend fun setPhoto(photoByteArray: ByteArray?) {
        withContext(Dispatchers.IO) {
            // A null photo is sent as an empty string rather than leaving the field out.
            val userImage = photoByteArray?.let {
                // Three input bytes become four characters, so 3000 bytes become 4000 characters.
                // DEFAULT also adds line breaks.
                Base64.encodeToString(photoByteArray, Base64.DEFAULT)
            } ?: ""

            handleResponse(findApi().patchUser(UserPatchNetworkModel(photo = userImage)))
                .let { UserDbModel.from(it) }
                .let { cacheUser(it) }
        }
    }
}
