/*
 * Defines a title and description pair, plus fixed Russian-language strings for login
 * troubleshooting. The short titles name possible causes of a failed sign-in, and the longer
 * descriptions say what to check or whom to contact. Nothing here combines the constants into
 * instances.
 */
package ru.zalvitia.smartstaff.ui.login.information.models

/**
 * As a data class, equality, hashCode and copy use both fields, so two entries with the same title
 * and description compare equal.
 */
data class QuestionModel(val title: String, val description: String) {
    companion object {
        const val BAD_CONNECT = "Плохое соединение с интернетом"
        const val PASS_CHANGE = "Недавно меняли пароль"
        const val PASS_FORGET = "Забыли пароль"
        const val TURN_ON_VPN = "Включено соединение с VPN"
        const val OTHER_THROWABLE = "Ничего из вышеперечисленного"

        /**
         * Each _DESC constant shares its prefix with a title above, but nothing in the code links
         * them, so keep the names matched.
         */
        const val BAD_CONNECT_DESC = "Рекомендуем проверить подключение к сети: например, зайти на любой сайт."
        const val PASS_CHANGE_DESC = "После изменения пароля может пройти до 2 часов, прежде чем доступ в приложение станет возможен. Если через 2 часа после смены пароля вам не удается осуществить вход, обратитесь в службу технической поддержки support@helpdesk.example ."
        const val PASS_FORGET_DESC = "Если не удаётся вспомнить пароль для входа, обратитесь к ответственному за рабочую почту в вашей организации."
        const val TURN_ON_VPN_DESC =
            "Одна из наиболее частых причин возникновения проблем со входом в мобильное приложение – включенный VPN. Рекомендуем проверить, что VPN отключен."
        /**
         * Joined from pieces with embedded newlines and indented bullets, so the bulleted list
         * only reads correctly where line breaks and spacing are kept.
         */
        const val OTHER_THROWABLE_DESC =
            "Если вы уверены, что интернет-соединение стабильно, VPN выключен, пароль вводится корректно, но осуществить вход всё равно не получается, напишите с вашей корпоративной электронной почты в поддержку \n support@helpdesk.example .\n" +
                    "В обращении укажите следующую информацию: \n" +
                    "\n" +
                    "   •  Название вашей организации; \n" +
                    "   •  Название портала; \n" +
                    "   •  Ваши фамилия, имя, отчество; \n" +
                    "   •  Описание проблемы; \n" +
                    "   •  Снимок экрана с кодом ошибки."

    }
}
