/*
 * Describes one calculator action the UI can offer: a request method, a behaviour, a relative url,
 * an action type and an optional title. Instances come from the network model through from. Every
 * construction strips one leading slash from url. Actions are written to and read from a Parcel in
 * one fixed field order. The DiffUtil callback treats two actions as the same item by url plus
 * method.
 */
package ru.zalvitia.smartstaff.ui.calculator.model

import android.os.Parcel
import android.os.Parcelable

import androidx.recyclerview.widget.DiffUtil

import ru.zalvitia.smartstaff.data.api.model.calculator.CalculatorActionNetworkModel

data class CalculatorActionPresentationModel(
    val method: CalculatorActionMethod,
    val behaviour: CalculatorActionBehaviour,
    var url: String,
    val type: CalculatorActionType,
    val title: String?
) : Parcelable {

    init {
        // Every constructor call runs this, including from and createFromParcel, so url is
        // normalised however the object is built.
        cutUrlIfNecessary()
    }

    private fun cutUrlIfNecessary() {
        // An empty url gives null here and is left untouched. Only one slash is removed: "/calc/1"
        // becomes "calc/1", while "//calc" becomes "/calc".
        if (url.firstOrNull() == '/')
            url = url.removePrefix("/")
    }

    enum class CalculatorActionType {
        OPEN_CARD,
        SUBMIT_CARD,
        DELETE_CARD,
        CHANGE,
        GET_CATALOG,
        TRANSITION_WORKFLOW,
        UNKNOWN;
    }

    enum class CalculatorActionMethod {
        GET,
        POST,
        DELETE,
        UNKNOWN;
    }

    enum class CalculatorActionBehaviour {
        ADDITIONAL,
        MAIN,
        UNKNOWN;
    }

    companion object {
        /**
         * The enum values come from the network model's interpret methods. url and title are
         * copied as given, and init then trims the url.
         */
        fun from(networkModel: CalculatorActionNetworkModel): CalculatorActionPresentationModel {
            val behaviour = networkModel.interpretBehaviour()
            val method = networkModel.interpretMethod()
            val url = networkModel.url
            val type = networkModel.interpretType()
            val title = networkModel.title

            return CalculatorActionPresentationModel(
                method = method,
                behaviour = behaviour,
                url = url,
                type = type,
                title = title
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<CalculatorActionPresentationModel> =
            object : Parcelable.Creator<CalculatorActionPresentationModel> {
                override fun createFromParcel(parcel: Parcel): CalculatorActionPresentationModel {
                    // Reads fields in the same order writeToParcel writes them: method, behaviour,
                    // url, type, title. The first four must be non-null, and valueOf throws if a
                    // stored name matches no constant. Only title may be null.
                    return CalculatorActionPresentationModel(
                        CalculatorActionMethod.valueOf(parcel.readString()!!),
                        CalculatorActionBehaviour.valueOf(parcel.readString()!!),
                        parcel.readString()!!,
                        CalculatorActionType.valueOf(parcel.readString()!!),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<CalculatorActionPresentationModel?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Actions are the same item when url and method match; their contents are compared on
         * every field, so a change in title, type or behaviour is treated as a change.
         */
        val diffUtil = object : DiffUtil.ItemCallback<CalculatorActionPresentationModel>() {
            override fun areContentsTheSame(
                oldItem: CalculatorActionPresentationModel,
                newItem: CalculatorActionPresentationModel
            ): Boolean = oldItem == newItem


            override fun areItemsTheSame(
                oldItem: CalculatorActionPresentationModel,
                newItem: CalculatorActionPresentationModel
            ): Boolean = oldItem.url == newItem.url && oldItem.method == newItem.method
        }
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Enums are stored by name, so the names must match existing constants when
        // createFromParcel calls valueOf.
        out.writeString(method.name)
        out.writeString(behaviour.name)
        out.writeString(url)
        out.writeString(type.name)
        // Title is written last and may be null. It is read back without a null assertion to
        // match.
        out.writeString(title)
    }
}
