/*
 * Lists the portal feature constants as enum entries. Each has a lookup key, a supportedVersion of
 * 1.0 or 2.0 and a Russian description, and PortalFeatureConstantsDataSource exposes them in
 * declaration order.
 */
package ru.zalvitia.smartstaff.data.constants.features.model

import featureconstants.FeatureConstant

/**
 * FeatureConstantsDataSource.get matches FeatureKey.key against these key strings, so renaming a
 * key changes which constant a lookup finds. Keys must stay unique, because a duplicate silently
 * replaces the earlier entry in the lookup map.
 */
enum class PortalFeatureConstModel(
    override val key: String,
    override val supportedVersion: Double,
    override val description: String,
) : FeatureConstant {

    /**
     * Chat, holiday requests, tasks and calculator are the only entries here with supportedVersion
     * 2.0.
     */
    FEATURE_CHAT(
        key = "chat",
        supportedVersion = 2.0,
        description = "Чат Torvivia"
    ),
    FEATURE_HOLIDAY_REQUESTS(
        key = "holidayRequests",
        supportedVersion = 2.0,
        description = "Заявки на отпуск"
    ),
    FEATURE_MY_TASKS(
        key = "tasks",
        supportedVersion = 2.0,
        description = "Мои задачи"
    ),
    FEATURE_NEW_YEAR(
        key = "newYear",
        supportedVersion = 1.0,
        description = "Новогодняя тема"
    ),
    FEATURE_CALCULATOR(
        key = "calculator",
        supportedVersion = 2.0,
        description = "Калькулятор"
    ),
    FEATURE_DSS(
        key = "dss",
        supportedVersion = 1.0,
        description = "Электронная подпись"
    ),
    /**
     * The key and the enum name differ here, so look entries up by their key string rather than by
     * their enum name.
     */
    FEATURE_APP_UPDATE(
        key = "androidOsPreference",
        supportedVersion = 1.0,
        description = "Версия приложения"
    ),
    FEATURE_MENTIONS(
        key = "isNewsMentionsEnabled",
        supportedVersion = 1.0,
        description = "Кинуть собакой",
    ),
    FEATURE_NEW_V6_COMMENTS(
        key = "isNewsCommentV6Enabled",
        supportedVersion = 1.0,
        description = "v6 комментарии",
    ),
    FEATURE_METRICS(
        key = "isMetricsEnabled",
        supportedVersion = 1.0,
        description = "Аналитика"
    ),

    FEATURE_GOST(
        key = "gost",
        supportedVersion = 1.0,
        description = "TLS с Гост"
    ),
    FEATURE_DISABLE_SSL_CHECK(
        key = "disableSslCheck",
        supportedVersion = 1.0,
        description = "Не проверять сертификат"
    ),
    FEATURE_PASSWORD_EXPIRATION(
        key = "passwordExpirationDate",
        supportedVersion = 1.0,
        description = "Дата истечения срока пароля"
    ),
}
