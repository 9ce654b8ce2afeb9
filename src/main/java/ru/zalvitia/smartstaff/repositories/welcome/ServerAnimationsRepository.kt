/*
 * Keeps the welcome-animation config from the server and the downloaded animation and preview
 * files in the app cache, and pairs them by name. loadServerAnimationsConfigAndCache fetches the
 * config and stores it as JSON in preferences. getServerAnimationsConfig decodes that JSON into
 * entities once and keeps them in memory until the next load. The download methods save each file
 * under its config's animationName in one of two cache folders, and the read methods match configs
 * to files by that same name.
 */
package ru.zalvitia.smartstaff.repositories.welcome

import android.content.SharedPreferences
import android.graphics.Color
import androidx.core.content.edit
import animation.ServerAnimationsConfigEntity
import animation.AnimationFiles
import animation.AnimationItem
import animation.ServerAnimationConfigEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.core.utils.parseDateOrNull
import ru.zalvitia.smartstaff.core.utils.extensions.getStringPref
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.welcome.ServerAnimationConfigNetworkModel
import ru.zalvitia.smartstaff.data.api.model.welcome.ServerAnimationsConfigNetworkModel
import ru.zalvitia.smartstaff.data.file.FileStore
import ru.zalvitia.smartstaff.data.file.RemoteFilesDataSource
import securestore.SecurePreferences
import java.io.File
import java.io.IOException

@Suppress("unused")
class ServerAnimationsRepository {

    /**
     * Both folders are built from BasicApp.context when the companion is first initialized, so
     * that context must be set before this class is first used.
     */
    companion object {

        private const val ANIMATIONS_CONFIG_KEY = "animations-config"

        /**
         * Animation files and preview images live in sibling folders and share file names, which
         * is how a config finds both of its files.
         */
        private val ANIMATIONS_DIR = File(
            BasicApp.context.cacheDir,
            "welcome_animations/json"
        )

        private val PREVIEW_DIR = File(
            BasicApp.context.cacheDir,
            "welcome_animations/png"
        )

    }

    /**
     * This is the same preferences store that WelcomeRepository uses; this class only reads and
     * writes the config key.
     */
    private val preferences: SharedPreferences =
        SecurePreferences.welcomeAnimationPrefs

    private val animsFsDataSource = FileStore(ANIMATIONS_DIR)
    private val previewFsDataSource = FileStore(PREVIEW_DIR)

    private val storageDataSource = RemoteFilesDataSource()

    /**
     * Null until the first read and again after each load; it holds the decoded day and night
     * lists.
     */
    private var configInMemoryCache: ServerAnimationsConfigEntity? = null


    private fun getServerAnimationsConfig(): ServerAnimationsConfigEntity {
        // Once filled, the cached set is returned until loadServerAnimationsConfigAndCache
        // stores a new config and resets this cache.
        val cached = configInMemoryCache
        if (cached == null) {
            val raw = preferences.getStringPref(ANIMATIONS_CONFIG_KEY, "")

            // Decoding can throw here: decodeFromString throws on JSON that does not fit the
            // model, and Color.parseColor throws on an unknown color string, so one bad entry
            // fails the whole read.
            val configDto = jsonFormat.decodeFromString(
                ServerAnimationsConfigNetworkModel.serializer(),
                raw
            )

            // Day and night lists are mapped field for field in the same way and keep their order.
            val configSet = ServerAnimationsConfigEntity(
                dayAnimationConfigs = configDto.dayAnimationConfigs.map {
                    ServerAnimationConfigEntity(
                        animationName = it.animationName,
                        animationUrl = it.url,
                        previewUrl = it.previewUrl,
                        isSpecial = it.isSpecial,
                        startDate = it.startDate.parseDateOrNull(),
                        endDate = it.endDate.parseDateOrNull(),
                        repeatFrame = it.repeatFrame,
                        animationCheckSum = it.animationCheckSum,
                        textColor = Color.parseColor(it.textColor),
                        text = it.text
                    )
                },
                nightAnimationConfigs = configDto.nightAnimationConfigs.map {
                    ServerAnimationConfigEntity(
                        animationName = it.animationName,
                        animationUrl = it.url,
                        previewUrl = it.previewUrl,
                        isSpecial = it.isSpecial,
                        startDate = it.startDate.parseDateOrNull(),
                        endDate = it.endDate.parseDateOrNull(),
                        repeatFrame = it.repeatFrame,
                        animationCheckSum = it.animationCheckSum,
                        textColor = Color.parseColor(it.textColor),
                        text = it.text
                    )
                }
            )

            updateConfigInMemoryCache(configSet)

            return configSet
        } else {
            return cached
        }
    }

    // Keeps only configs for which both the animation and its preview are present on disk
    private fun toWelcomeAnimations(
        animationConfigs: List<ServerAnimationConfigEntity>
    ): List<AnimationItem> {

        val allAnimations = animsFsDataSource.files
        val allPreviews = previewFsDataSource.files

        // The file lists are read once per call and searched for each config, and a config is
        // dropped if either folder lacks its name. Example: configs [a, b], animation files {a, c}
        // and previews {a, b} give only a.
        return animationConfigs.mapNotNull { config ->
            val animation = allAnimations.find { it.name == config.animationName }
            val preview = allPreviews.find { it.name == config.animationName }

            if (animation != null && preview != null) {
                AnimationItem(animation, preview, config)
            } else {
                null
            }
        }
    }

    private fun updateConfigInMemoryCache(data: ServerAnimationsConfigEntity) {
        configInMemoryCache = data
    }

    /**
     * Resolves name inside dir and accepts it only if its canonical parent is exactly dir.
     * Example: "x" passes, while "../x" resolves to the parent folder and "a/x" to a subfolder, so
     * both throw IOException, as does an empty name.
     */
    private fun requireNameInDir(dir: File, name: String): String {
        val target = File(dir, name).canonicalFile
        if (name.isEmpty() || target.parentFile != dir.canonicalFile) {
            throw IOException("Invalid file name: $name")
        }
        return name
    }


    /**
     * Runs on the IO dispatcher and names the file after animationName so the read methods can
     * find it. A rejected name throws IOException before prepareFile or the download runs.
     */
    suspend fun downloadAnimation(animationConfig: ServerAnimationConfigEntity) {
        withContext(Dispatchers.IO) {

            storageDataSource.download(
                animationConfig.animationUrl,
                animsFsDataSource.prepareFile(
                    requireNameInDir(ANIMATIONS_DIR, animationConfig.animationName)
                )
            )

        }
    }

    /**
     * Works like downloadAnimation but writes previewUrl into the preview folder under the same
     * name, which pairs the preview with its animation.
     */
    suspend fun downloadPreview(animationConfig: ServerAnimationConfigEntity) {
        withContext(Dispatchers.IO) {

            storageDataSource.download(
                animationConfig.previewUrl,
                previewFsDataSource.prepareFile(
                    requireNameInDir(PREVIEW_DIR, animationConfig.animationName)
                )
            )

        }
    }

    /**
     * Lists every known name with whatever exists for it, so configs without files and files
     * without configs both appear, with null fields.
     */
    suspend fun getAnimationResourcesList(): List<AnimationFiles> {
        return withContext(Dispatchers.IO) {
            val config = getServerAnimationsConfig()
            val overallList = config.dayAnimationConfigs + config.nightAnimationConfigs

            val allAnimations = animsFsDataSource.files
            val allPreview = previewFsDataSource.files

            // The set drops duplicate names and keeps first-insertion order, with config names
            // first. Example: configs {a, b}, animation files {a, c} and previews {a} give a with
            // all three, b with only a config, and c with only an animation file.
            val names = mutableSetOf<String>().apply {
                overallList.forEach { add(it.animationName) }
                allAnimations.forEach { add(it.name) }
                allPreview.forEach { add(it.name) }
            }

            // find takes the first match, so a name that is in both lists gets its day config.
            names.map { name ->
                AnimationFiles(
                    animationFile = allAnimations.find { it.name == name },
                    previewFile = allPreview.find { it.name == name },
                    config = overallList.find { it.animationName == name }
                )
            }
        }
    }


    /**
     * Returns only day configs whose animation and preview are both downloaded, in config order.
     */
    suspend fun getDayWelcomeAnimations(): List<AnimationItem> {
        return withContext(Dispatchers.IO) {
            val config = getServerAnimationsConfig()
            return@withContext toWelcomeAnimations(config.dayAnimationConfigs)
        }
    }

    /**
     * Night counterpart of getDayWelcomeAnimations, reading the night list.
     */
    suspend fun getNightWelcomeAnimations(): List<AnimationItem> {
        return withContext(Dispatchers.IO) {
            val config = getServerAnimationsConfig()
            return@withContext toWelcomeAnimations(config.nightAnimationConfigs)
        }
    }

    @Suppress("unused")
    fun isAnimationsConfigLoaded(): Boolean {
        // True once any non-blank config JSON is stored; it neither decodes nor checks that JSON.
        val raw = preferences.getStringPref(ANIMATIONS_CONFIG_KEY, "")
        return raw.isNotBlank()
    }

    @Suppress("unused")
    suspend fun loadServerAnimationsConfigAndCache() {
        withContext(Dispatchers.IO) {
            val response = findApi().getServerAnimations()
            val data = response.handleResponse()
            // The response is encoded back with the same network serializer, so
            // getServerAnimationsConfig can decode it the same way.
            val json = jsonFormat.encodeToString(
                ServerAnimationsConfigNetworkModel.serializer(),
                data
            )
            // edit applies asynchronously by default; the in-memory cache is reset afterwards so
            // the next read through this instance decodes the new JSON.
            preferences.edit {
                putString(ANIMATIONS_CONFIG_KEY, json)
            }
            configInMemoryCache = null
        }
    }

}
