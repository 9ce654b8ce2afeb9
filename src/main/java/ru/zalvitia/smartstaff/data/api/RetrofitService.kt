package ru.zalvitia.smartstaff.data.api

import features.FeatureToggles

import ru.zalvitia.smartstaff.data.api.interceptors.ChatAuthInterceptor
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.di.ConnectionCheckerClientDirector
import ru.zalvitia.smartstaff.di.HttpClientBuilders
import ru.zalvitia.smartstaff.di.RetrofitProvider
import ru.zalvitia.smartstaff.di.api.SmartStaffApiProvider
import ru.zalvitia.smartstaff.di.api.SmartStaffAuthApiProvider
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository

object RetrofitService {

    private lateinit var connectionChecker: ConnectionCheckerApi

    private var chatLargeFiles: ChatLargeFilesApi? = null

    /**
     * All clients are built on first access, using the accepted portal URL.
     */
    init {
        createApi()
    }

    fun createApi(
        portal: String = PortalsRepository.getAcceptedPortalUrl()
    ) {
        val baseUrl = "https://${
            portal.lowercase().removePrefix("https://").removePrefix("http://")
        }/mobileproxy/hs/mobileproxy/"
        // Both GOST and non-GOST variants are built up front. The getters below can then follow
        // the toggle on each call without rebuilding.
        SmartStaffAuthApiProvider.primaryAuthApi =
            SmartStaffAuthApiProvider.createSmartStaffAuthApi(
                baseUrl = baseUrl,
                isGostBuild = false
            )
        SmartStaffAuthApiProvider.secondaryAuthApi =
            SmartStaffAuthApiProvider.createSmartStaffAuthApi(
                baseUrl = baseUrl,
                isGostBuild = true
            )
        SmartStaffApiProvider.primaryApi = SmartStaffApiProvider.createSmartStaffApi(
            baseUrl = baseUrl,
            isGostBuild = false
        )
        SmartStaffApiProvider.secondaryApi = SmartStaffApiProvider.createSmartStaffApi(
            baseUrl = baseUrl,
            isGostBuild = true
        )
        connectionChecker = RetrofitProvider.createRetrofit(
            client = ConnectionCheckerClientDirector().createClient(),
            baseUrl = baseUrl
        )
            .create(ConnectionCheckerApi::class.java)
    }

    /**
     * Clears the API when chat is off. When chat is on, chatConfig must be non-null or the !!
     * below throws.
     */
    fun createChatLargeFilesApi() {
        val chatFeature = PortalFeaturesRepository.chatFeature
        chatLargeFiles = if (chatFeature.isEnabled) {
            // Chat calls carry chat credentials from ChatAuthInterceptor instead of the portal
            // client's setup.
            val client = HttpClientBuilders.createBuilder(0L).apply {
                addInterceptor(ChatAuthInterceptor())
            }.build()
            chatFeature.chatConfig!!.uploadLargeFilesHost.run {
                RetrofitProvider.createRetrofit(client, this)
                    .create(ChatLargeFilesApi::class.java)
            }
        } else null
    }

    /**
     * Null until createChatLargeFilesApi has run with chat enabled.
     */
    val chatLargeFilesApi: ChatLargeFilesApi?
        get() = chatLargeFiles

    val connectionCheckerApi: ConnectionCheckerApi
        get() = connectionChecker

    val smartStaffApi: SmartStaffApi
        get() {
            // The toggle is read on every access, so switching it takes effect without calling
            // createApi again.
            return if (FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_GOST)) {
                SmartStaffApiProvider.secondaryApi!!
            } else {
                SmartStaffApiProvider.primaryApi!!
            }
        }

    val smartStaffAuthApi: SmartStaffAuthApi
        get() {
            return if (FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_GOST)) {
                SmartStaffAuthApiProvider.secondaryAuthApi!!
            } else {
                SmartStaffAuthApiProvider.primaryAuthApi!!
            }
        }

    /**
     * Always non-GOST, whatever the toggle says.
     */
    val smartStaffNonGostApi: SmartStaffApi
        get() = SmartStaffApiProvider.primaryApi!!

}
