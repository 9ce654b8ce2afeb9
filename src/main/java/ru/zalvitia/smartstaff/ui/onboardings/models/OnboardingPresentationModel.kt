/*
 * Turns onboarding entities into list rows and supplies the DiffUtil callback used to compare
 * them. Each row gets its title, subtitle and icon resource ids from a fixed per-id table, its
 * page count as text and the current search query. Rows are matched by onboardingId and compared
 * on all fields. When only the query changed, the callback returns a payload, so the adapter can
 * update the query alone instead of rebinding the whole row.
 */
package ru.zalvitia.smartstaff.ui.onboardings.models

import androidx.recyclerview.widget.DiffUtil
import app.onboarding.OnboardingEntity
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.interactors.onboardings.models.OnboardingId

data class OnboardingPresentationModel(
    val onboardingId: OnboardingId,
    val titleResId: Int,
    val subtitleResId: Int,
    val iconResId: Int,
    val pages: String,
    val query: String
) {

    companion object {
        /**
         * Payload returned by getChangePayload when the query is the only field that changed.
         */
        const val QUERY_CHANGED_PAYLOAD = "query-changed"

        val diffUtil = object : DiffUtil.ItemCallback<OnboardingPresentationModel>() {

            override fun areItemsTheSame(
                oldItem: OnboardingPresentationModel,
                newItem: OnboardingPresentationModel
            ): Boolean {
                // Rows with equal ids count as the same item, even if their other fields differ.
                return oldItem.onboardingId == newItem.onboardingId
            }

            override fun areContentsTheSame(
                oldItem: OnboardingPresentationModel,
                newItem: OnboardingPresentationModel
            ): Boolean {
                // Data class equality compares all six constructor fields.
                return oldItem == newItem
            }

            // For example, old query "ch" and new query "cha" with every other field equal gives
            // the payload, but a changed page count as well gives null.
            override fun getChangePayload(
                oldItem: OnboardingPresentationModel,
                newItem: OnboardingPresentationModel
            ): Any? {
                // DiffUtil asks for a payload only for the same item with changed contents. This
                // reports a query change only when the query alone differs; otherwise no payload
                // is given, so the row is fully rebound.
                return if (oldItem.copy(query = newItem.query) == newItem) QUERY_CHANGED_PAYLOAD else null
            }
        }

        /**
         * Builds one row. pagesCount becomes text, so 3 becomes "3", and the query is stored
         * unchanged.
         */
        fun from(
            onboarding: OnboardingEntity,
            query: String
        ): OnboardingPresentationModel {
            val resources = getResources(
                onboardingId = onboarding.onboardingId
            )
            return OnboardingPresentationModel(
                onboardingId = onboarding.onboardingId,
                titleResId = resources.titleResId,
                subtitleResId = resources.subtitleResId,
                iconResId = resources.imageResId,
                pages = onboarding.pagesCount.toString(),
                query = query
            )
        }

        /**
         * Maps each entity with the same query and keeps the input order. An empty list gives an
         * empty list.
         */
        fun from(
            onboardings: List<OnboardingEntity>,
            query: String
        ): List<OnboardingPresentationModel> {
            return onboardings.map { from(it, query) }
        }

        /**
         * This when has no else branch, so a new OnboardingId value needs its own branch here
         * before the code compiles.
         */
        private fun getResources(onboardingId: OnboardingId): OnboardingResources {
            return when (onboardingId) {
                OnboardingId.SUDIR_AUTH -> OnboardingResources(
                    titleResId = R.string.onboarding_sudir_auth_list_title,
                    subtitleResId = R.string.onboarding_sudir_auth_list_subtitle,
                    imageResId = R.drawable.onboardings_sudir_auth_small
                )

                OnboardingId.ABOUT_APP -> OnboardingResources(
                    titleResId = R.string.onboardings_about_app_title,
                    subtitleResId = R.string.onboardings_about_app_subtitle,
                    imageResId = R.drawable.onboardings_about_app_small
                )

                OnboardingId.CALLER_ID -> OnboardingResources(
                    titleResId = R.string.onboardings_caller_id_title,
                    subtitleResId = R.string.onboardings_caller_id_subtitle,
                    imageResId = R.drawable.onboardings_caller_id_small
                )

                OnboardingId.CHAT -> OnboardingResources(
                    titleResId = R.string.onboarding_chat_title,
                    subtitleResId = R.string.onboarding_chat_content,
                    imageResId = R.drawable.onboardings_illustration_chat_small
                )
            }
        }

        /**
         * Holds the three resource ids for one onboarding. imageResId is stored in the model as
         * iconResId.
         */
        class OnboardingResources(
            val titleResId: Int,
            val subtitleResId: Int,
            val imageResId: Int
        )
    }
}
