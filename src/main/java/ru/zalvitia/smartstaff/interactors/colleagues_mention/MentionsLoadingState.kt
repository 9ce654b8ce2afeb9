package ru.zalvitia.smartstaff.interactors.colleagues_mention

import ru.zalvitia.smartstaff.ui.news_detail.models.mentions.IMentionModel

/**
 * A search may emit twice: local matches with isLoading set, then with remote results added.
 */
data class MentionsLoadingState(
    /**
     * Список сотрудников по поситоку
     */
    val mentions: List<IMentionModel>,
    /**
     * Идет загрузка или нет
     */
    val isLoading: Boolean,
    /**
     * Состояние переключателя "Искать в моих коллегах / Искать во всех контактах"
     */
    val loadFromAllColleaguesList: Boolean
)
