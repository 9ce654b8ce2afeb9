package ru.zalvitia.smartstaff.repositories.expired_password

import ru.zalvitia.smartstaff.core.domain.features.PasswordExpirationFeatureEntity

/**
 * Интерфейс для получения информации об истечении срока действия пароля
 */
interface PasswordExpirationRepository {

  /**
   * Получить Entity с данными об истечении срока действия пароля
   */
  val passwordExpirationFeatureEntity: PasswordExpirationFeatureEntity
}
