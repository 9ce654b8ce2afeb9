/*
 * Keeps the portal list from the global API or from remote config in one shared in-memory list,
 * and stores the chosen portal URL, a JSON record per portal and a short access list in the secure
 * preferences. getServerList and getServerListInFirebase refill that list. savePortalByUrl builds
 * records from it, falling back to an entity holding only the URL. getCurrentPortalFromDisk reads
 * the URL stored by setAcceptedPortalUrl, writes a record first if none exists, then decodes it.
 */
package ru.zalvitia.smartstaff.repositories.portals

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.core.utils.extensions.getStringPref
import ru.zalvitia.smartstaff.data.api.createApi
import ru.zalvitia.smartstaff.data.api.findGlobalApi
import ru.zalvitia.smartstaff.data.api.model.PortalNetworkModel
import ru.zalvitia.smartstaff.data.firebase.RemoteConfig
import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity
import ru.zalvitia.smartstaff.repositories.portals.models.PortalPrefModel
import ru.zalvitia.smartstaff.utils.splitWords
import securestore.SecurePreferences

/**
 * Репозиторий списка порталов
 */
object PortalsRepository {

    private val portalPreferences: SharedPreferences = SecurePreferences.portalPrefs

    private const val PREF_KEY_PORTAL = "portal"
    private const val PREF_KEY_ACCESS_PORTALS = "access_portals"

    /**
     * Shared cache, cleared and refilled by each server-list call; getCurrentPortalList hands out
     * this same mutable list, so a later refresh changes what earlier callers hold.
     */
    private val lastServerList = arrayListOf<PortalEntity>()

    private fun getCachedGoogleStoreImageUrlByPortalUrl(portalUrl: String?): String? {
        val portal = lastServerList.find { it.url == portalUrl }
        return portal?.imageUrl
    }

    /**
     * Looks only in the cache and returns an empty string when no portal or image matches.
     */
    private fun getGoogleStoreImageUrlFromServerByPortalUrl(portalUrl: String): String {
        var imageUrl = getCachedGoogleStoreImageUrlByPortalUrl(portalUrl)
        if (imageUrl == null) {
            imageUrl = getCachedGoogleStoreImageUrlByPortalUrl(portalUrl)
        }
        return imageUrl ?: ""
    }

    private suspend fun getPortalsList() = findGlobalApi().getPortals()

    private suspend fun providePortalListModels(jsonData: String): List<PortalEntity> {

        // Malformed remote JSON yields an empty list instead of an exception, so the cache ends up
        // empty.
        val portalList: List<PortalNetworkModel> = try {
            jsonFormat.decodeFromString(
                ListSerializer(PortalNetworkModel.serializer()),
                jsonData
            )
        } catch (ex: Exception) {
            emptyList()
        } // Ошибка парсера

        return portalList.map {
            PortalEntity(
                it.url,
                it.displayName,
                it.googleStoreImageUrl ?: ""
            )
        }
    }

    /**
     * The record is keyed by the portal URL itself; a URL missing from the cache is saved with an
     * empty name and image.
     */
    private fun savePortalByUrl(portalUrl: String) {
        val portalEntity = lastServerList.find {
            it.url == portalUrl
        } ?: PortalEntity(portalUrl, "", "")
        val portalPrefModelEntity = PortalPrefModel.from(portalEntity)
        val data = jsonFormat.encodeToString(PortalPrefModel.serializer(), portalPrefModelEntity)
        portalPreferences.edit {
            putString(portalPrefModelEntity.url, data)
        }
    }

    suspend fun addPortalToAccessList(portalUrl: String) =
        withContext(Dispatchers.IO) {
            val portal = portalUrl.split("://").last()

            // The set keeps insertion order, so the new portal comes first; a full list of 5 loses
            // its last entry before the rest is appended, and duplicates collapse. Example: stored
            // "a b c d e" plus "f" gives "f a b c d"; plus "c" gives "c a b d".
            val accessList = mutableSetOf(portal).apply {
                getAccessPortalsList()?.run {
                    toMutableList().let {
                        if (it.size == 5) it.removeAt(4)
                        addAll(it)
                    }
                }
            }

            portalPreferences.edit {
                putString(PREF_KEY_ACCESS_PORTALS, accessList.joinToString(" "))
            }

        }

    fun getAcceptedPortalUrl(): String = portalPreferences.getStringPref(PREF_KEY_PORTAL, "")

    /**
     * Reads the single space-joined string written by addPortalToAccessList.
     */
    fun getAccessPortalsList() = portalPreferences.getString(PREF_KEY_ACCESS_PORTALS, "")
        ?.splitWords()

    fun getCurrentPortalDomain() = getAcceptedPortalUrl().split("://").last()

    fun getCurrentPortalFromDisk(): PortalEntity {
        val currentPortalUrl = getAcceptedPortalUrl()
        var portalPrefModelString = portalPreferences.getStringPref(currentPortalUrl, "")
        // No record yet for the current URL: one is written from the cache (or as a bare entity)
        // and read back, so decoding always has data.
        if (portalPrefModelString.isEmpty()) {
            saveCurrentPortal()
            portalPrefModelString = portalPreferences.getStringPref(currentPortalUrl, "")
        }
        val portalPrefModel =
            jsonFormat.decodeFromString(
                PortalPrefModel.serializer(),
                portalPrefModelString
            )

        var imageUrl = portalPrefModel.googleStoreImageUrl
        val logoUri = portalPrefModel.logoUri ?: ""
        // Only a record with a logo but no image is refreshed, and it is saved again only if the
        // cache supplied a non-empty image.
        if (imageUrl.isNullOrEmpty() && logoUri.isNotBlank()) {
            imageUrl = getGoogleStoreImageUrlFromServerByPortalUrl(portalPrefModel.url)
            if (imageUrl.isNotEmpty())
                savePortalByUrl(portalPrefModel.url)
        }
        return PortalEntity(
            portalPrefModel.url,
            portalPrefModel.name,
            imageUrl ?: ""
        )
    }

    fun getCurrentPortalList(): List<PortalEntity> = lastServerList

    fun getGoogleStoreImageUrlByPortalUrl(url: String): String {
        val portal = lastServerList.find { it.url == url }
        // On a cache miss the image comes from the current portal's disk record, not from a record
        // for the given URL.
        return (portal ?: getCurrentPortalFromDisk()).imageUrl
    }

    suspend fun getServerList(): List<PortalEntity> = lastServerList.run {
        clear()
        // A null response becomes an empty list; this path fills the image field from logoUrl,
        // while the remote-config path uses googleStoreImageUrl.
        addAll(getPortalsList().orEmpty().map { PortalEntity(it.url, it.displayName, it.logoUrl) })

        lastServerList
    }

    suspend fun getServerListInFirebase(): List<PortalEntity> = lastServerList.run {
        clear()
        addAll(providePortalListModels(jsonData = RemoteConfig.getPortalsList()))
        lastServerList
    }

    fun saveCurrentPortal() = savePortalByUrl(getAcceptedPortalUrl())

    suspend fun setAcceptedPortalUrl(portalUrl: String) =
        withContext(Dispatchers.IO) {
            // If createApi throws, the new URL is not stored.
            createApi(portalUrl)
            portalPreferences.edit {
                putString(PREF_KEY_PORTAL, portalUrl)
            }
        }

}
