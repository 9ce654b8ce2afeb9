/*
 * Holds one calculator workflow action for the UI and carries it between Android components as a
 * Parcelable. It can be built from a network model, a database row, a bare url or a parcel, and
 * every one of these paths runs init, which trims the url. writeToParcel and the parcel
 * constructor must handle the five fields in the same order. diffUtil lets RecyclerView adapters
 * tell when an action moved and when it changed.
 */
package ru.zalvitia.smartstaff.ui.calculator.model

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowActionNetworkModel
import app.localdb.WorkflowActionDbModel

data class WorkflowActionPresentationModel(
    val method: CalculatorActionMethod,
    val behaviour: CalculatorActionBehaviour,
    var url: String,
    val type: CalculatorActionType,
    val title: String?
) : Parcelable {

    init {
        cutUrlIfNecessary()
    }

    // Relative URLs are stored without the leading slash
    private fun cutUrlIfNecessary() {
        // Only one slash is removed, so "//a" becomes "/a"; an empty url is left as is because
        // firstOrNull gives null.
        if (url.firstOrNull() == '/') {
            url = url.removePrefix("/")
        }
    }

    enum class CalculatorActionMethod {
        GET, POST, DELETE, UNKNOWN
    }

    enum class CalculatorActionType {
        OPEN_CARD, SUBMIT_CARD, SUBMIT, DELETE_CARD, CHANGE, GET_CATALOG, TRANSITION_WORKFLOW, UNKNOWN
    }

    enum class CalculatorActionBehaviour {
        ADDITIONAL, MAIN, UNKNOWN
    }

    /**
     * Reads the strings in the order writeToParcel writes them. valueOf throws if a name is not a
     * constant of the enum, and the title may come back null.
     */
    constructor(parcel: Parcel) : this(
        CalculatorActionMethod.valueOf(parcel.readString()!!),
        CalculatorActionBehaviour.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        CalculatorActionType.valueOf(parcel.readString()!!),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Enums are written by name, so renaming a constant stops older parcels from being read
        // back.
        parcel.writeString(method.name)
        parcel.writeString(behaviour.name)
        parcel.writeString(url)
        parcel.writeString(type.name)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<WorkflowActionPresentationModel> {
        override fun createFromParcel(parcel: Parcel): WorkflowActionPresentationModel {
            return WorkflowActionPresentationModel(parcel)
        }

        override fun newArray(size: Int): Array<WorkflowActionPresentationModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorkflowActionPresentationModel> = Creator()

        val diffUtil = object : DiffUtil.ItemCallback<WorkflowActionPresentationModel>() {
            override fun areItemsTheSame(
                oldItem: WorkflowActionPresentationModel,
                newItem: WorkflowActionPresentationModel
            ): Boolean {
                // Items are matched by url and method only. areContentsTheSame compares all fields,
                // so changes to title, type or behaviour trigger a rebind.
                return oldItem.url == newItem.url && oldItem.method == newItem.method
            }

            override fun areContentsTheSame(
                oldItem: WorkflowActionPresentationModel,
                newItem: WorkflowActionPresentationModel
            ): Boolean {
                // Data-class equality compares all five constructor properties, including the
                // trimmed url.
                return oldItem == newItem
            }
        }

        /**
         * Mapping raw values to enums is left to the network model, and nothing here catches its
         * failures.
         */
        fun from(networkModel: WorkflowActionNetworkModel): WorkflowActionPresentationModel {
            return WorkflowActionPresentationModel(
                networkModel.interpretMethod(),
                networkModel.interpretBehaviour(),
                networkModel.url,
                networkModel.interpretType(),
                networkModel.title
            )
        }

        fun from(dbModel: WorkflowActionDbModel): WorkflowActionPresentationModel? {
            // Any stored name that is not an exact, case-sensitive constant, such as method "get"
            // or "PATCH", makes valueOf throw, and the row maps to null instead.
            return runCatching {
                WorkflowActionPresentationModel(
                    CalculatorActionMethod.valueOf(dbModel.method),
                    CalculatorActionBehaviour.valueOf(dbModel.behaviour),
                    dbModel.url,
                    CalculatorActionType.valueOf(dbModel.type),
                    dbModel.title,
                )
            }.getOrNull()
        }

        /**
         * All three enums are set to UNKNOWN and the title to null, but init still trims the url.
         */
        fun just(url: String): WorkflowActionPresentationModel {
            return WorkflowActionPresentationModel(
                CalculatorActionMethod.UNKNOWN,
                CalculatorActionBehaviour.UNKNOWN,
                url,
                CalculatorActionType.UNKNOWN,
                null
            )
        }
    }
}
