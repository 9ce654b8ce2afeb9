package ru.zalvitia.smartstaff.core.data.api.model_checker

/**
 * Интерфейс по включению модели в [NetworkModelChecker.checkRequiredFields] на проверку полей
 */
interface ICheckRequiredFields
