/*
 * Keeps server animation files and their previews on disk in line with each resource's config,
 * through ServerAnimationsRepository. process first deletes the files of resources that have no
 * config, whose end date plus addDaysDefault(7) has passed, or whose animation fails its checksum.
 * It then fetches the list again and lets downloadIfNeeded fetch the missing files for each
 * resource.
 */
package ru.zalvitia.smartstaff.interactors.welcome.server_animation

import animation.AnimationFiles
import java.io.IOException
import java.util.Date
import ru.zalvitia.smartstaff.core.utils.addDaysDefault
import ru.zalvitia.smartstaff.core.utils.isBetween
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.repositories.welcome.ServerAnimationsRepository

/**
 * Менеджер для загрузки и хранения файлов анимаций, полученных с сервера
 */
class ServerAnimationResourceManager(
    private val repository: ServerAnimationsRepository
) {

    suspend fun process() {

        // проходим по всем ресурсам, удаляем неактуальные и битые ресурсы
        var resources = repository.getAnimationResourcesList()
        for (resource in resources) {
            val config = resource.config
            val animation = resource.animationFile

            // True only when endDate is set and now is later than it shifted by addDaysDefault(7).
            // A null endDate never counts as obsolete.
            val removeObsoleteResources = config != null && config.endDate
                ?.addDaysDefault(7)
                ?.let { Date().after(it) } == true
            // The checksum is checked only for resources not already obsolete that have an
            // animation file.
            val removeCorruptedResources = config != null && !removeObsoleteResources &&
                animation != null && !animation.matchesChecksum(config.animationCheckSum)
            // ресурсы без конфигурации тоже удаляются
            if (config == null || removeObsoleteResources || removeCorruptedResources) {
                animation?.delete()
                resource.previewFile?.delete()
            }
        }

        // выполняем загрузку нужных файлов всех ресурсов
        resources = repository.getAnimationResourcesList()
        for (resource in resources) {
            downloadIfNeeded(resource)
        }
    }

    /**
     * A resource without a config is skipped. Files are fetched only while now isBetween the start
     * date shifted by addDaysDefault(-7) and the end date.
     */
    suspend fun downloadIfNeeded(resource: AnimationFiles) {
        val config = resource.config ?: return
        val needDownload = Date().isBetween(
            config.startDate?.addDaysDefault(-7),
            config.endDate)
        if (!needDownload) return

        try {
            // Only missing files are fetched. An IOException here ends the method, so the preview
            // is not tried either.
            if (resource.animationFile == null)
                repository.downloadAnimation(config)
        } catch (e: IOException) {
            logError(this, e)
            return
        }

        // A failed preview download is only logged. The animation fetched above stays in place.
        try {
            if (resource.previewFile == null)
                repository.downloadPreview(config)
        } catch (e: IOException) {
            logError(this, e)
        }
    }
}
