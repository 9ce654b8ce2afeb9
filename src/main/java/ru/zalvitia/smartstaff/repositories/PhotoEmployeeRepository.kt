/*
 * Looks up an employee photo by user ID and size, emitting the cached JPEG first and then a
 * freshly downloaded one. The disk lookup and the network save both resolve the same file: the
 * size folder under the avatar cache path plus "<userId>.jpeg". A download therefore overwrites
 * what the disk read returned. Network failures end the stream quietly instead of signalling an
 * error.
 */
package ru.zalvitia.smartstaff.repositories

import android.util.Base64
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import java.io.File
import photo.PhotoEmployeeEntity
import ru.zalvitia.smartstaff.core.utils.createCacheDir
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.PhotoEmployeeNetworkModel

object PhotoEmployeeRepository {

    private val COLLEAGUE_AVATAR_PATH = createCacheDir("/colleagues/avatars")
    private const val IMAGE_SIZE_FOLDER_SMALL = "small"
    private const val IMAGE_SIZE_FOLDER_MIDDLE = "middle"
    private const val IMAGE_SIZE_FOLDER_LARGE = "large"
    private const val IMAGE_SIZE_FOLDER_OTHER = "other"

    /**
     * Disk is subscribed before network, so with no cached file only the network result appears,
     * and if both yield nothing the stream completes empty. distinctUntilChanged drops the network
     * item when it is equal to the disk one.
     */
    fun getPhotoEmployee(userId: String, imageSize: String): Flowable<PhotoEmployeeEntity> {
        return Flowable.concat(
                getPhotoEmployeeFromDisk(userId, imageSize).toFlowable(),
                getPhotoEmployeeFromNetwork(userId, imageSize).toFlowable()
        ).distinctUntilChanged()
    }

    private fun getPhotoEmployeeFromDisk(userId: String, imageSize: String): Maybe<PhotoEmployeeEntity> {
        return Maybe.create<PhotoEmployeeEntity> { emitter: MaybeEmitter<PhotoEmployeeEntity> ->
            val rootPath = getRootPath(imageSize)
            val file = File(rootPath, "$userId.jpeg")
            if (file.exists()) {
                emitter.onSuccess(PhotoEmployeeEntity(imageSize, file.path))
            } else {
                emitter.onComplete()
            }
        }
    }

    private fun getPhotoEmployeeFromNetwork(userId: String, imageSize: String): Maybe<PhotoEmployeeEntity> {
        return findApi().getPhotoEmployee(PhotoEmployeeNetworkModel.Request(userId, imageSize))
                .map { mapToPhotoEmployeeEntity(it, userId, imageSize) }
                .toMaybe()
                .onErrorComplete()
    }

    private fun getRootPath(imageSize: String): String {
        // Matching is case-sensitive: "Middle" maps to the middle folder, while "middle" or any
        // unknown size falls into other.
        val folder = when (imageSize) {
            "Small" -> IMAGE_SIZE_FOLDER_SMALL
            "Middle" -> IMAGE_SIZE_FOLDER_MIDDLE
            "Large" -> IMAGE_SIZE_FOLDER_LARGE
            else -> IMAGE_SIZE_FOLDER_OTHER
        }
        return createCacheDir("$COLLEAGUE_AVATAR_PATH/$folder")
    }

    /**
     * Update photo employee and return [PhotoEmployeeEntity].
     *
     * @param userId - id required photo employee.
     * @param imageSize - size required photo employee.
     */
    private fun mapToPhotoEmployeeEntity(networkModel: PhotoEmployeeNetworkModel.Response, userId: String, imageSize: String): PhotoEmployeeEntity {
        // A null or blank photo still yields an entity, with a null path rather than an error.
        val photoPath = savePhotoAndGetPath(networkModel.photo, userId, imageSize)
        return PhotoEmployeeEntity(imageSize, photoPath)
    }

    private fun savePhotoAndGetPath(imageBase64: String?, colleagueId: String, imageSize: String): String? {
        if (imageBase64.isNullOrBlank()) return null
        val rootPath = getRootPath(imageSize)
        val file = File(rootPath, "$colleagueId.jpeg")
        // The result of createNewFile is ignored, since writeBytes overwrites an existing file
        // anyway.
        file.createNewFile()
        file.writeBytes(Base64.decode(imageBase64, Base64.DEFAULT))
        return file.path
    }
}
