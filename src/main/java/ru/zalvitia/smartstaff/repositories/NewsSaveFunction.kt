/*
 * Saves news loaded from the network to the database, but only when the search params are default.
 */
package ru.zalvitia.smartstaff.repositories

import ru.zalvitia.smartstaff.data.api.model.news.NewsArticleNetworkModel
import ru.zalvitia.smartstaff.ui.profile.models.NewsSearchParams

class NewsSaveFunction(
    private val params: NewsSearchParams,
    private val afterId: String,
) : (List<NewsArticleNetworkModel>?) -> Unit {

    override fun invoke(
        networkNews: List<NewsArticleNetworkModel>?
    ) {
        if (params.isDefault) {
            // Passes true when afterId is empty; if the list is null, the !! throws
            // NullPointerException.
            NewsRepository.saveNewsToDatabase(networkNews!!, afterId.isEmpty())
        }
    }
}
