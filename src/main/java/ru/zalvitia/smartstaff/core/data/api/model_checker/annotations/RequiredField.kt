package ru.zalvitia.smartstaff.core.data.api.model_checker.annotations

/**
 * Аннотация по установке на поле модели.
 * Помечает обязательное поле. Эта аннотация используется для [NetworkModelChecker]
 * при проверке данной модели
 */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequiredField
