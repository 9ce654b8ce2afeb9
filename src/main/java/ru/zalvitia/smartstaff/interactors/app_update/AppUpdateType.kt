package ru.zalvitia.smartstaff.interactors.app_update

/**
 * Outcome of resolveUpdateType: REQUIRED_UPDATE blocks work, AVAILABLE_UPDATE only suggests.
 */
enum class AppUpdateType {

    /**
     *  Пользователь должен обновиться до новой версии для продолжения работы в приложении
     */
    REQUIRED_UPDATE,

    /**
     * Пользователю следует обновиться до более новой версии приложения
     */
    AVAILABLE_UPDATE,

    /**
     * Определяет, что это не требуется. Т.е. у пользователя актуальная версия приложения.
     */
    NOT_REQUIRED
}
