package ru.zalvitia.smartstaff.ui.app_activity

/**
 * Слушатель для передачи информации обо всех результатах запросов разрешений [Manifest.permission]
 */
interface PermissionListener {
    /**
     * Передаем в любой фрагмент, который реализует данный интерфейс:
     * 1. Идентификатор запроса
     * 2. Результат (true == разрешение было отклонено)
     *
     * @param requestCode Идентификатор запроса
     * @param enabled Результат разрешения (true == отклонено)
     */
    fun onPermissionChanged(requestCode: Int, enabled: Boolean)
}
