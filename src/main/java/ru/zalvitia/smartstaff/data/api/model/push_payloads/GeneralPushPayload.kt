/*
 * Holds a push notification's link, title, body and domain, read from the JSON keys url, title,
 * body and domain, with UriSerializer converting the link. writeToParcel flattens the same fields
 * into a Parcel, and CREATOR rebuilds them, so the write order and the read order in
 * createFromParcel must stay identical.
 */
package ru.zalvitia.smartstaff.data.api.model.push_payloads

import android.net.Uri
import android.os.Parcel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import ru.zalvitia.smartstaff.data.api.serializers.UriSerializer

@Serializable
data class GeneralPushPayload(
    @SerialName("url")
    override val uri: @Serializable(with = UriSerializer::class) Uri?,
    @SerialName("title")
    override val title: String,
    @SerialName("body")
    override val body: String,
    @SerialName("domain")
    override val domain: String,
) : PushPayload {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The uri may be null and is written first; createFromParcel reads it back first, before
        // the three strings.
        dest.writeParcelable(uri, flags)
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(domain)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<GeneralPushPayload> = object : android.os.Parcelable.Creator<GeneralPushPayload> {
            override fun createFromParcel(source: Parcel): GeneralPushPayload {
                return GeneralPushPayload(
                    source.readParcelable<Uri>(GeneralPushPayload::class.java.classLoader),
                    title = source.readString()!!,
                    body = source.readString()!!,
                    domain = source.readString()!!
                )
            }
            override fun newArray(size: Int) = arrayOfNulls<GeneralPushPayload>(size)
        }
    }
}
