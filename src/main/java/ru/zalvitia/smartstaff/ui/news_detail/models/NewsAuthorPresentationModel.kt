/*
 * Converts a nullable network author into a presentation model, returning null for null input and
 * replacing a missing email with an empty string, while imageUrl passes through unchanged and may
 * stay null.
 */
package ru.zalvitia.smartstaff.ui.news_detail.models

import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsAuthorNetworkModel

data class NewsAuthorPresentationModel(
  val id: String = "",
  val name: String,
  val imageUrl: String? = "",
  val email: String = ""
) {

  override fun toString(): String {
    return "NewsAuthorPresentationModel(id=$id, name=$name, imageUrl=$imageUrl, email=$email)"
  }

  companion object {
    fun from(networkModel: NewsAuthorNetworkModel?): NewsAuthorPresentationModel? {
      if (networkModel == null) return null

      return NewsAuthorPresentationModel(
        id = networkModel.id,
        name = networkModel.name,
        imageUrl = networkModel.imageUrl,
        email = networkModel.email ?: "",
      )
    }
  }
}
