/*
 * Buffers analytics events in a local database and uploads lists of them to the server. An event
 * is stored only while the metrics feature toggle is on. Reading, sending and clearing the stored
 * events are separate calls, so the caller sets their order. Nothing here removes sent events by
 * itself.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import features.FeatureToggles

import app.localdb.AnalyticObjectDbModel

import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase

private const val MODULE = "module"
private const val TYPE = "type"
private const val EVENT = "event"
private const val NAME = "name"
private const val DATA = "data"

object AnalyticsRepository {

    /**
     * The DAO is taken from the database once, when this object is first used.
     */
    private val analyticsDao = SmartStaffDatabase.analyticsDatabase.analyticsDao

    fun addAnalyticsObject(analyticsObject: AnalyticsObject) {
        // While the toggle is off, events are dropped rather than queued for later.
        if (FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_METRICS)) {
            analyticsDao.insert(AnalyticObjectDbModel.from(analyticsObject))
        }
    }

    fun clearAnalyticsObject() {
        analyticsDao.deleteAllAnalyticObjects()
    }

    /**
     * A null result from the DAO becomes an empty list, so callers never receive null.
     */
    suspend fun getAnalyticsObjects() = analyticsDao.getActionItems().orEmpty()

    /**
     * Only the upload switches to the IO dispatcher. The declared Unit return discards whatever
     * the handled response yields.
     */
    suspend fun sendAnalytics(analyticsList: List<AnalyticsObject>): Unit = withContext(Dispatchers.IO) {
        val api: SmartStaffApi = findApi()
        api.sendAnalytics(analyticsList).handleResponse()
    }

}
