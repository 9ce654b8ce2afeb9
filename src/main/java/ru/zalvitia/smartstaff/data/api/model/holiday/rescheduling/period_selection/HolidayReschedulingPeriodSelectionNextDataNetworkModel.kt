package ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.period_selection

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName
import ru.zalvitia.smartstaff.data.api.model.my_tasks.document_signing.DocumentToSignNetworkModel

/**
 *  Информация о дате изменения отпуска. Из HTTP запроса
 *
 *  @property newHolidayId Идентификатор изменения отпуска.
 *  @property subtitle Заголовок страницы после окончания.
 *  @property textButton Текст на кнопке внизу страницы.
 *  @property title Основной тайтл страницы после окончания.
 *  @property documentToSign Документ для подписания
 */
@Serializable
@ModelName("HolidayReschedulingPeriodSelectionNextDataNetworkModel")
data class HolidayReschedulingPeriodSelectionNextDataNetworkModel(
    val newHolidayId: String? = null,
    val documentToSign: DocumentToSignNetworkModel? = null,
    val textButton: String? = null,
    val subtitle: String? = null,
    val title: String? = null
) : ICheckRequiredFields
