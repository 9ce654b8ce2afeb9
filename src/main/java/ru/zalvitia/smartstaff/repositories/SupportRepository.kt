/*
 * Supplies help content for the login information screen: a helpdesk email and a list of questions
 * with answers. getQuestions asks the global API first. It falls back to getDefaultQuestions when
 * the server sends no question list. getDefaultQuestions builds five fixed questions around the
 * constant support email.
 */
package ru.zalvitia.smartstaff.repositories

import ru.zalvitia.smartstaff.data.api.findGlobalApi
import ru.zalvitia.smartstaff.ui.login.information.models.QuestionModel
import ru.zalvitia.smartstaff.ui.login.information.models.SupportModel

object SupportRepository {
    suspend fun getQuestions(): SupportModel {
        // This repository uses findGlobalApi, while the other repositories here use findApi.
        val api = findGlobalApi()
        val model = api.getQuestions()

        val questions = model.questions
        // The fallback is taken only when the list is null. An empty list from the server is kept
        // and yields a model with no questions.
        return if (questions != null) {
            // The server's email is passed on as given, so it can differ from supportEmail.
            val email = model.helpdeskEmail
            SupportModel(
                email,
                questions.map {
                    // Only the title and description of each server item are carried into
                    // QuestionModel.
                    QuestionModel(it.title, it.description)
                }
            )
        } else {
            getDefaultQuestions()
        }
    }

    /**
     * Interpolated into two of the default answers and also returned as the model's email.
     */
    private const val supportEmail = "helpdesk@company.example"

    /**
     * Public, so callers can show the defaults without a network call. The list is built anew on
     * every call.
     */
    fun getDefaultQuestions(): SupportModel {
        val questions = arrayListOf<QuestionModel>()
        questions.add(
            QuestionModel(
                title = "Плохое соединение с интернетом",
                description = "Рекомендуем проверить подключение к сети: например, зайти на любой сайт."
            )
        )

        questions.add(
            QuestionModel(
                title = "Включено соединение с VPN",
                description = "Одна из наиболее частых причин возникновения проблем со входом в мобильное приложение – включенный VPN. Рекомендуем проверить, что VPN отключен."
            )
        )

        questions.add(
            QuestionModel(
                title = "Забыли пароль",
                description = "Если не удаётся вспомнить пароль для входа, обратитесь к ответственному за рабочую почту в вашей организации."
            )
        )

        questions.add(
            QuestionModel(
                title = "Недавно меняли пароль",
                description = "После изменения пароля может пройти до 2 часов, прежде чем доступ в приложение станет возможен. Если через 2 часа после смены пароля вам не удается осуществить вход, обратитесь в службу технической поддержки $supportEmail ."
            )
        )

        // The explicit \n breaks and the bullet lines lay this answer out as multi-line text
        // listing what a support request should include.
        questions.add(
            QuestionModel(
                title = "Ничего из вышеперечисленного",
                description = "Если вы уверены, что интернет-соединение стабильно, VPN выключен, пароль вводится корректно, но осуществить вход всё равно не получается, напишите с вашей корпоративной электронной почты в поддержку \n $supportEmail .\n" +
                        "В обращении укажите следующую информацию: \n\n" +
                        "   •  Название вашей организации; \n" +
                        "   •  Название портала; \n" +
                        "   •  Ваши фамилия, имя, отчество; \n" +
                        "   •  Описание проблемы; \n" +
                        "   •  Снимок экрана с кодом ошибки."
            )
        )
        return SupportModel(
            supportEmail,
            questions
        )
    }
}
