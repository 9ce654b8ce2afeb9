package ru.zalvitia.smartstaff.core.data.api.model_checker

import kotlin.reflect.KProperty1
import kotlin.reflect.full.declaredMemberProperties
import kotlinx.serialization.SerialName
import app.resources3.Strings
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.RequiredField
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder

/**
 * Класс проверки полей моделей из ответа сервера, помеченных как [RequiredField].
 * Данный класс проверяет такие поля при помощи Reflection.
 *
 */
object NetworkModelChecker {
    /**
     * Проверка модели на обязательные поля.
     *
     * @param model Проверяемая модель,
     * при этом она должна реализовывать [ICheckRequiredFields].
     * Также при проверке учитываются все вложенные модели, которые так же должны
     * реализовывать [ICheckRequiredFields]
     */
    fun checkRequiredFields(model: Any) {
        // A null path makes the root model take its start path from its own ModelName.
        checkInternal(model, null)
    }

    private fun checkInternal(model: Any?, path: String?) {
        // Any other object is not inspected, even if its properties hold models implementing
        // ICheckRequiredFields.
        when (model) {
            is ICheckRequiredFields -> {
                //*** Генерация стартового имени пути. **/
                // Стартовое имя будет использовано при возникновении ошибки проверки
                val startPath = path ?: getStartPath(model)
                //*** Проверка на @RequiredField - если null то выкидываем ошибку с путем **/
                model::class.declaredMemberProperties
                    .filter { it.annotations.any { anno -> anno is RequiredField } }
                    .forEach {
                        // All required fields are checked before any nested model is visited, so a
                        // null on the outer level is reported first.
                        val value = it.getter.call(model)
                        if (value == null) {
                            // The check stops at the first null required field; later ones are not
                            // reported.
                            throwException(it.appendPath(startPath))
                        }
                    }
                //*** Вызов проверки для каждого вложенного поля с дополнением пути к полю **/
                model::class
                    .declaredMemberProperties
                    .forEach { prop ->
                        prop.getter.call(model)?.let { value ->
                            checkInternal(value, prop.appendPath(startPath))
                        }
                    }
            }

            is Iterable<*> -> {
                // Elements keep the collection's own path, with no index added; null elements are
                // skipped.
                checkItems(model, null, path)
            }

            is Array<*> -> {
                checkItems(null, model, path)
            }

            is Map<*, *> -> {
                // Keys and values are both checked under the same path as the map property.
                checkItems(model.keys, null, path)
                checkItems(model.values, null, path)
            }

            else -> Unit
        }
    }

    private fun checkItems(iterable: Iterable<*>?, array: Array<*>?, path: String?) {
        iterable
            ?.filterNotNull()
            ?.forEach {
                checkInternal(it, path)
            }
        array
            ?.filterNotNull()
            ?.forEach {
                checkInternal(it, path)
            }
    }

    private fun KProperty1<out Any, *>.appendPath(path: String): String {
        val serialName = annotations
            .firstNotNullOfOrNull {
                it as? SerialName
            }?.value
        // For example, ModelName "User" and SerialName "id" give "User.id". Without SerialName the
        // segment becomes "null".
        return "$path.$serialName"
    }

    /**
     * Without ModelName on the class this returns the string "null".
     */
    private fun getStartPath(model: Any): String {
        return model::class
            .annotations
            .firstNotNullOfOrNull {
                it as? ModelName
            }?.value.toString()
    }

    private fun throwException(path: String): Nothing {
        throw AppError.BaseResponseError(
            type = "",
            description = TextHolder.Resource(
                text = Strings.layout_error_field_required_description,
                placeholders = listOf(path)
            )
        )
    }
}
