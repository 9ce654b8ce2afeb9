package ru.zalvitia.smartstaff.data.api.model.my_tasks

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Сетевая модель данных базового типа задачи
 */
@Serializable
enum class BaseTypeNetworkModel {

    /**
     * Заявление на отпуск
     */
    @SerialName("holiday")
    HOLIDAY,

    /**
     * Read from the JSON value "lna"; renaming the constant does not change it.
     */
    @SerialName("lna")
    LNA,

    /**
     * Подписание документа
     */
    @SerialName("documentSigning")
    DOCUMENT_SIGNING
}
