package ru.zalvitia.smartstaff.repositories

import ru.zaltevio.mydss.sdk.ui.MyDss

/**
 * Initialization runs only when MyDss.instance is null; otherwise that existing value is returned.
 */
suspend fun init() = MyDss.instance ?: DssRepository.initInternal()
