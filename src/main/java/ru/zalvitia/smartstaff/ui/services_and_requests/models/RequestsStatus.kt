/*
 * Maps request status ids from network or database models onto a sealed hierarchy of parcelable UI
 * statuses, each holding a display name plus drawable and color resource ids. Both `from`
 * overloads pass the model's id and name to one private factory, so the id alone picks the
 * subclass and the name is kept as given. Statuses split into Active ones, which also expose a
 * small icon, and Finished ones. Subclasses inherit a neutral background and tertiary text color
 * unless they override them.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests.models

import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.db.RequestDbModel
import kotlinx.parcelize.Parcelize
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.data.api.model.services.RequestNetworkModel

sealed interface RequestsStatus: Parcelable {

    @get:DrawableRes
    abstract val largeIcon: Int

    abstract val name: String

    /**
     * Default getters declared in the interface; only ErrorSending, Done and Rejected override the
     * background and text color, and ErrorSending and Rejected share the same orange background
     * and notify text color.
     */
    @get:ColorRes
    val background: Int
        get() = R.color.monochromeAlpha5

    @get:ColorRes
    val textColor: Int
        get() = R.color.textColorTertiary

    companion object {

        /**
         * Throws IllegalArgumentException when the id is not one of the known values, so a new
         * server status fails here rather than falling back to some default.
         */
        fun from(status: RequestNetworkModel.Status): RequestsStatus {
            return createStatus(status.id, status.name)
        }

        fun from(status: RequestDbModel.Status): RequestsStatus {
            return createStatus(status.id, status.name)
        }

        /**
         * The id must equal a branch string exactly, case included. For example, id "Отменена"
         * with any name yields Finished.Canceled carrying that name unchanged. ErrorSending is
         * listed last but still maps to an Active status.
         */
        private fun createStatus(id: String, name: String): RequestsStatus {
            return when (id) {
                "Принята" -> Active.Accepted(name)
                "ВРаботе" -> Active.InWork(name)
                "ВПроцессе" -> Active.Process(name)
                "ВОчереди" -> Active.Queue(name)
                "ОжидаетсяОтвет" -> Active.WaitingResponse(name)
                "Зарегистрировано" -> Active.Registered(name)
                "Назначено" -> Active.Assigned(name)
                "Выполнена" -> Finished.Done(name)
                "Отклонена" -> Finished.Rejected(name)
                "Отменена" -> Finished.Canceled(name)
                "Закрыта" -> Finished.Closed(name)
                "ОшибкаОтправки" -> Active.ErrorSending(name)
                else -> {
                    throw IllegalArgumentException("unknoun status")
                }
            }
        }
    }

    /**
     * Only Active statuses expose the small icon, so code that needs it must check for Active
     * first; Finished statuses offer only largeIcon.
     */
    sealed interface Active : RequestsStatus {

        @get:DrawableRes
        val icon: Int

        /**
         * As a data class, equality covers the name too, so two Accepted values with different
         * names are not equal.
         */
        @Parcelize
        data class Accepted(override val name: String) : Active {
            override val icon: Int
                get() = R.drawable.ic_16_fill_check_circle

            override val largeIcon: Int
                get() = R.drawable.ic_36_stroke_check_circle
        }

        @Parcelize
        data class InWork(override val name: String) : Active {
            override val icon: Int
                get() = R.drawable.ic_16_fill_time_circle

            override val largeIcon: Int
                get() = R.drawable.ic_36_stroke_time_circle
        }

        @Parcelize
        data class Process(override val name: String) : Active {
            override val icon: Int
                get() = R.drawable.ic_16_fill_change_circle

            override val largeIcon: Int
                get() = R.drawable.ic_36_stroke_change_circle
        }

        @Parcelize
        data class Queue(override val name: String) : Active {
            override val icon: Int
                get() = R.drawable.ic_16_fill_queue_circle

            override val largeIcon: Int
                get() = R.drawable.ic_36_stroke_queue_circle
        }

        @Parcelize
        data class WaitingResponse(override val name: String) : Active {
            override val icon: Int
                get() = R.drawable.ic_16_fill_question_circle

            override val largeIcon: Int
                get() = R.drawable.ic_36_stroke_question_circle
        }

        @Parcelize
        data class Registered(override val name: String) : Active {
            override val icon: Int
                get() = R.drawable.ic_16_fill_register_circle

            override val largeIcon: Int
                get() = R.drawable.ic_36_stroke_register_circle
        }

        @Parcelize
        data class Assigned(override val name: String) : Active {
            override val icon: Int
                get() = R.drawable.ic_16_fill_return_circle

            override val largeIcon: Int
                get() = R.drawable.ic_36_stroke_return_circle
        }

        /**
         * Counted as Active even though its colors and large icon match Rejected, so it falls on
         * the active side of any Active/Finished split.
         */
        @Parcelize
        data class ErrorSending(override val name: String) : Active {
            override val background: Int
                get() = R.color.colorAlphaOrange12

            override val icon: Int
                get() = R.drawable.ic_16_fill_error_circle

            override val largeIcon: Int
                get() = R.drawable.ic_36_stroke_error_circle

            override val textColor: Int
                get() = R.color.statusColorTextNotify
        }
    }

    /**
     * Finished statuses add no members of their own; the subclasses differ only in the resource
     * getters they override.
     */
    sealed interface Finished: RequestsStatus {

        @Parcelize
        data class Done(override val name: String) : Finished {

            override val background: Int
                get() = R.color.colorAlphaGreen12

            /**
             * A green variant of the check circle, unlike the plain one used by Active.Accepted.
             */
            override val largeIcon: Int
                get() = R.drawable.ic_36_stroke_check_circle_green

            override val textColor: Int
                get() = R.color.statusColorTextSuccess
        }

        @Parcelize
        data class Rejected(override val name: String) : Finished {

            override val background: Int
                get() = R.color.colorAlphaOrange12

            override val largeIcon: Int
                get() = R.drawable.ic_36_stroke_error_circle

            override val textColor: Int
                get() = R.color.statusColorTextNotify
        }

        /**
         * Canceled and Closed keep the default background and text color and differ only in their
         * large icon.
         */
        @Parcelize
        data class Canceled(override val name: String) : Finished {

            override val largeIcon: Int
                get() = R.drawable.ic_36_stroke_minus_circle
        }

        @Parcelize
        data class Closed(override val name: String) : Finished {

            override val largeIcon: Int
                get() = R.drawable.ic_36_stroke_lock_circle
        }
    }
}
