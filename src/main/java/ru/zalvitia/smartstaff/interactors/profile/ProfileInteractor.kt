/*
 * Wraps ProfileRepository calls for profile edits and refresh so each runs on the IO dispatcher.
 * It also builds a user stream that fills in the product name from ProductsRepository. The setters
 * return whatever the repository call returns, while setPhoto and refreshUserData return Unit.
 */
package ru.zalvitia.smartstaff.interactors.profile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import presentation.UserEntity
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.repositories.product.ProductsRepository

@Suppress("unused")
class ProfileInteractor() {
    suspend fun setPhoto(photoData: ByteArray?) {
        withContext(Dispatchers.IO) {
            ProfileRepository.setPhoto(photoData)
        }
    }

    suspend fun setBirthdayFormat(format: String) = withContext(Dispatchers.IO) {
        ProfileRepository.setBirthdayFormat(format)
    }

    suspend fun setCellPhone(phone: String) = withContext(Dispatchers.IO) {
        ProfileRepository.setCellPhone(phone)
    }

    suspend fun setIsShowCellPhone(isShow: Boolean) = withContext(Dispatchers.IO) {
        ProfileRepository.setIsShowCellPhone(isShow)
    }

    suspend fun refreshUserData() {
        withContext(Dispatchers.IO) {
            ProfileRepository.refreshUserData()
        }
    }

    /**
     * For each emitted user, flatMapLatest cancels the product lookup for the previous user and
     * collects the product flow of the new one.
     */
    fun getUser(fromNetwork: Boolean): Flow<UserEntity> =
        ProfileRepository
            .getUser(fromNetwork)
            .flatMapLatest { user ->
                ProductsRepository
                    .getProductById(user.productId)
                    .map { item ->
                        user.productName = item.name.orEmpty()
                        // Mutates the same user object and emits it, and a null product name
                        // becomes an empty string.
                        return@map user
                    }
                    .catch { e ->
                        logError(this@ProfileInteractor, e)
                        // On a failed product lookup, the error is logged and the user is emitted
                        // once, keeping whatever productName it already had.
                        emit(user)
                    }
            }

}
