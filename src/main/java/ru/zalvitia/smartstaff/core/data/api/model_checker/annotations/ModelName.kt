package ru.zalvitia.smartstaff.core.data.api.model_checker.annotations

/**
 * Аннотация по установке на модели.
 * Указывает имя модели. Название используется для [NetworkModelChecker]
 * при генерации пути до незаполненного обязательного поля
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ModelName(val value: String)
