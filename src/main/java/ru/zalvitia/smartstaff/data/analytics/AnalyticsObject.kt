/*
 * Converts stored analytics database rows into serializable event objects, turning each row's JSON
 * text into a string map. The list overload converts each row through the single-row overload.
 */
package ru.zalvitia.smartstaff.data.analytics

import kotlinx.serialization.Serializable
import app.localdb.AnalyticObjectDbModel
import org.json.JSONObject
import ru.zalvitia.smartstaff.utils.toMap

@Serializable
data class AnalyticsObject(
    val module: String,
    val type: String,
    val name: String? = null,
    val event: String,
    val data: Map<String, String>? = null,
) {
    companion object {
        fun from(analyticObjectModels: List<AnalyticObjectDbModel>): List<AnalyticsObject> {
            return analyticObjectModels.map { model ->
                from(dbModel = model)
            }
        }

        fun from(dbModel: AnalyticObjectDbModel): AnalyticsObject {
            return dbModel.run {
                AnalyticsObject(
                    module = module,
                    type = type,
                    name = name,
                    event = event,
                    data = runCatching {
                        // A blank string, or any exception while parsing or converting, gives an
                        // empty map, so data is never null here.
                        if (data.isNotBlank()) JSONObject(data).toMap() as Map<String, String> else emptyMap()
                    }.getOrDefault(mapOf()),
                )
            }
        }
    }
}
