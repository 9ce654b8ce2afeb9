/*
 * Maps request data from the network layer into a UI model and makes it Parcelable so it can be
 * written to and rebuilt from an Android Parcel. The nested Service, Product and Result types each
 * have a from mapper and their own parcel read and write, and the outer class writes them inline
 * rather than through writeParcelable. Nullable parts are preceded by a 0 or 1 presence int. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. A DiffUtil
 * callback in the companion lets a RecyclerView adapter match requests by id and detect changed
 * contents.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests.models

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import ru.zalvitia.smartstaff.data.api.model.services.ProductNetworkModel
import ru.zalvitia.smartstaff.data.api.model.services.RequestNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowActionNetworkModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import java.util.Date

data class RequestPresentationModel(
    val id: String,
    val status: RequestsStatus,
    val description: String,
    val product: Product?,
    val date: Date,
    val service: Service,
    val number: String,
    val workFlow: WorkflowActionPresentationModel?,
    val result: Result?,
) : Parcelable {

    data class Service(
        val name: String,
        val id: String,
        val icon: String? = null,
    ) : Parcelable {

        /**
         * Reads name, id and icon in the same order writeToParcel writes them; name and id are
         * non-null asserted, so a null in either slot throws, while icon may come back null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()
        )

        /**
         * Field order here must match the Parcel constructor above, or the values land in the
         * wrong properties.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(id)
            parcel.writeString(icon)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            /**
             * Copies the three fields one to one, so a null icon from the network stays null.
             */
            fun from(networkModel: RequestNetworkModel.Service): Service {
                return Service(
                    name = networkModel.name,
                    id = networkModel.id,
                    icon = networkModel.icon
                )
            }
            @JvmField
            val CREATOR: Parcelable.Creator<Service> =
                object : Parcelable.Creator<Service> {
                    override fun createFromParcel(parcel: Parcel): Service {
                        return Service(parcel)
                    }

                    override fun newArray(size: Int): Array<Service?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    data class Product(
        val iconURL: String?,
        val name: String,
        val id: String,
    ) : Parcelable {

        /**
         * iconURL is the only nullable slot here; a null read for name or id throws from the
         * non-null assertion.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(iconURL)
            parcel.writeString(name)
            parcel.writeString(id)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Product> =
                object : Parcelable.Creator<Product> {
                    override fun createFromParcel(parcel: Parcel): Product {
                        return Product(parcel)
                    }

                    override fun newArray(size: Int): Array<Product?> {
                        return arrayOfNulls(size)
                    }
                }

            fun from(networkModel: ProductNetworkModel): Product {
                return Product(
                    iconURL = networkModel.iconURL,
                    name = networkModel.name,
                    id = networkModel.id
                )
            }
        }
    }

    data class Result(
        val date: Date,
        val text: String,
    ) : Parcelable {

        /**
         * The date travels as a Serializable and is cast back, so a null or non-Date value in that
         * slot throws during the cast.
         */
        constructor(parcel: Parcel) : this(
            (parcel.readSerializable() as Date),
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(date)
            parcel.writeString(text)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Result> =
                object : Parcelable.Creator<Result> {
                    override fun createFromParcel(parcel: Parcel): Result {
                        return Result(parcel)
                    }

                    override fun newArray(size: Int): Array<Result?> {
                        return arrayOfNulls(size)
                    }
                }

            /**
             * Null in gives null out, which lets the outer from pass request.result straight
             * through without its own check.
             */
            fun from(networkModel: RequestNetworkModel.Result?): Result? {
                if(networkModel == null){
                    return null
                }
                return Result(
                    date = networkModel.date,
                    text = networkModel.text
                )
            }
        }

    }


    /**
     * Reads in write order: id, status, description, product flag and body, date, service, number,
     * workflow flag and body, result flag and body. Product, Service and Result are read through
     * their CREATORs directly because writeToParcel writes their fields inline with no class name.
     * For example, a request with no product has only a 0 in that slot, so the next value read is
     * the date.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable(RequestPresentationModel::class.java.classLoader)!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else Product.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as Date,
        Service.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else WorkflowActionPresentationModel.CREATOR.createFromParcel(
            parcel
        ),
        if (parcel.readInt() != 0) Result.CREATOR.createFromParcel(parcel) else null,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Status goes through writeParcelable, which also records its class, matching the
        // readParcelable call with this class's loader in the Parcel constructor.
        parcel.writeParcelable(status, flags)
        parcel.writeString(description)
        // A nullable part is written as 1 followed by its fields, or as a lone 0, which the
        // constructor checks before calling the matching CREATOR.
        if (product == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            product.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(date)
        // Service is non-null, so it is written inline with no presence flag and read back
        // unconditionally.
        service.writeToParcel(parcel, flags)
        parcel.writeString(number)
        if (workFlow == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            workFlow.writeToParcel(parcel, flags)
        }

        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            result.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Product and workflow are mapped only when present, while Result.from handles a null
         * result itself; status is converted through RequestsStatus.from.
         */
        fun from(request: RequestNetworkModel): RequestPresentationModel {
            return RequestPresentationModel(
                id = request.id,
                status = RequestsStatus.from(request.status),
                description = request.description,
                product = request.product?.let { Product.from(it) },
                date = request.date,
                service = Service.from(request.service),
                number = request.number,
                workFlow = request.workflow?.let { WorkflowActionPresentationModel.from(it) },
                result = Result.from(request.result)
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<RequestPresentationModel> =
            object : Parcelable.Creator<RequestPresentationModel> {
                override fun createFromParcel(parcel: Parcel): RequestPresentationModel {
                    return RequestPresentationModel(parcel)
                }

                override fun newArray(size: Int): Array<RequestPresentationModel?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * areItemsTheSame matches rows by id, so a request whose fields change keeps its row;
         * areContentsTheSame then uses the data-class equals over all nine constructor properties
         * to decide whether that row must be rebound.
         */
        val diffUtil = object : DiffUtil.ItemCallback<RequestPresentationModel>() {

            override fun areContentsTheSame(
                oldItem: RequestPresentationModel,
                newItem: RequestPresentationModel,
            ): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: RequestPresentationModel,
                newItem: RequestPresentationModel,
            ): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }


}
