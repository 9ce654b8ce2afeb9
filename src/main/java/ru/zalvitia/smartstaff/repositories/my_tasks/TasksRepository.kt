/*
 * Reads the user's holidays and task list from the API and turns them into the values the task
 * code works with. Both holiday lookups scan the list in the order it is returned and take the
 * first holiday whose end date is now or later, or the one right after it. They run on the
 * caller's context. getTasks switches to the IO dispatcher and maps each network task to a
 * TaskEntity field by field.
 */
package ru.zalvitia.smartstaff.repositories.my_tasks

import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.mytasks.AuthorEntity
import app.mytasks.DocumentEntity
import app.mytasks.ImageEntity
import app.mytasks.StageEntity
import app.mytasks.StatusEntity
import app.mytasks.TaskEntity
import app.mytasks.TypeEntity
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.holiday.other.HolidayNetworkModel
import ru.zalvitia.smartstaff.data.api.model.my_tasks.BaseTypeNetworkModel
import ru.zalvitia.smartstaff.data.api.smartstaffapi.HolidayPlanningApi
import ru.zalvitia.smartstaff.interactors.my_tasks.models.BaseTypeEntity

internal object TasksRepository {
    suspend fun getHolidayDetails(userId: String): HolidayNetworkModel {
        return findApi().getHolidayDetails(userId)
            .handleResponse()
            .first {
                // A new Date() is created for each item, so every comparison uses the current
                // time; first throws NoSuchElementException if every holiday has already ended or
                // the list is empty.
                parseDateTime(it.dateEnd) >= Date()
            }
    }

    suspend fun getNextHolidayDetails(userId: String): HolidayNetworkModel {
        val items = findApi().getHolidayDetails(userId)
            .handleResponse()
        // The holiday after the first one that ends now or later, else that one itself; like
        // getHolidayDetails, NoSuchElementException when none ends now or later. Example: past,
        // past, future gives index 2, so the fourth item is returned if present, else the third.
        val currentHolidayIndex = items.indexOfFirst { parseDateTime(it.dateEnd) >= Date() }
        if (currentHolidayIndex < 0) throw NoSuchElementException("No holiday ends now or later")
        return items.getOrNull(currentHolidayIndex + 1) ?: items[currentHolidayIndex]
    }

    /**
     * Returns one entity per network item, in the order the API lists them.
     */
    suspend fun getTasks(): List<TaskEntity> {
        return withContext(Dispatchers.IO) {
            findApi().getTasks()
                .handleResponse()
                .map {
                    // Only deadline, the author's imageURL and the image's url and assetName pass
                    // through as nullable. Every other field is unwrapped with !!, so one task
                    // missing any of them makes the whole call throw NullPointerException.
                    TaskEntity(
                        id = it.id!!,
                        deeplinkUrl = it.deeplinkUrl!!,
                        date = it.date!!,
                        number = it.number!!,
                        isDone = it.isDone!!,
                        title = it.title!!,
                        subtitle = it.subtitle!!,
                        deadline = it.deadline,
                        isCritical = it.isCritical!!,
                        author = it.author!!.let { newAuthor ->
                            AuthorEntity(
                                id = newAuthor.id!!,
                                name = newAuthor.name!!,
                                imageURL = newAuthor.imageURL
                            )
                        },
                        type = it.type!!.let { newType ->
                            TypeEntity(
                                id = newType.id!!,
                                name = newType.name!!
                            )
                        },
                        baseType = it.baseType?.let {
                            // A missing baseType stays null; a present one must match one of the
                            // three branches, because this when is used as a value.
                            when (it) {
                                BaseTypeNetworkModel.HOLIDAY -> BaseTypeEntity.HOLIDAY
                                BaseTypeNetworkModel.LNA -> BaseTypeEntity.LNA
                                BaseTypeNetworkModel.DOCUMENT_SIGNING -> BaseTypeEntity.DOCUMENT_SIGNING
                            }
                        },
                        stage = it.stage!!.let { newStage ->
                            StageEntity(
                                id = newStage.id!!,
                                name = newStage.name!!
                            )
                        },
                        image = it.image!!.let { newImage ->
                            ImageEntity(
                                newImage.url,
                                newImage.assetName
                            )
                        },
                        status = it.status!!.let(StatusEntity.StatusMapper::fromNetwork),
                        document = it.document!!.let { nDoc ->
                            nDoc.id!! to nDoc.status!!.let(StatusEntity.StatusMapper::fromNetwork)
                        }.let {
                            // The pair carries the document id as first and, as second, its
                            // status, mapped through the same StatusMapper as the task status.
                            DocumentEntity(it.first, it.second)
                        }
                    )
                }
        }
    }
}
