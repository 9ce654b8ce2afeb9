/*
 * Carries a push notification that adds an authCode string to the shared link, title, body and
 * domain fields, each read from the matching JSON key, with UriSerializer converting the link. It
 * is a plain class rather than a data class, so instances compare equal only by identity. Parcel
 * writing and CREATOR reading follow one fixed order that ends with authCode.
 */
package ru.zalvitia.smartstaff.data.api.model.push_payloads

import android.net.Uri
import android.os.Parcel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import ru.zalvitia.smartstaff.data.api.serializers.UriSerializer

@Serializable
class SudirAuthenticationCodePayload(
    @SerialName("url")
    override val uri: @Serializable(with = UriSerializer::class) Uri?,
    @SerialName("title")
    override val title: String,
    @SerialName("body")
    override val body: String,
    @SerialName("domain")
    override val domain: String,
    @SerialName("authCode")
    val authCode: String,
) : PushPayload {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(domain)
        // authCode goes last, and createFromParcel reads it as the fifth value, so reordering
        // either side would shift every later field.
        dest.writeString(authCode)
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<SudirAuthenticationCodePayload> = object : android.os.Parcelable.Creator<SudirAuthenticationCodePayload> {
            override fun createFromParcel(source: Parcel): SudirAuthenticationCodePayload {
                return SudirAuthenticationCodePayload(
                    source.readParcelable<Uri>(SudirAuthenticationCodePayload::class.java.classLoader),
                    title = source.readString()!!,
                    body = source.readString()!!,
                    domain = source.readString()!!,
                    authCode = source.readString()!!
                )
            }
            override fun newArray(size: Int) = arrayOfNulls<SudirAuthenticationCodePayload>(size)
        }
    }
}
