/*
 * Identifies a message by its topic and sequence number and can be passed through an Android
 * Parcel. Equality and hashing use both fields, so coordinates read back from a parcel equal the
 * originals.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

import android.os.Parcel
import android.os.Parcelable

class MessageCoordsEntity(val topic: String, val seq: Int) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The topic must be written before seq, because createFromParcel reads them back in that
        // same order.
        out.writeString(topic)
        out.writeInt(seq)
    }

    companion object CoordsCreator : Parcelable.Creator<MessageCoordsEntity> {
        // Android looks the creator up through this static field
        @JvmField
        val CREATOR: Parcelable.Creator<MessageCoordsEntity> = this

        override fun createFromParcel(parcel: Parcel): MessageCoordsEntity =
            MessageCoordsEntity(parcel.readString()!!, parcel.readInt())

        override fun newArray(size: Int): Array<MessageCoordsEntity?> = arrayOfNulls(size)
    }

    override fun toString(): String {
        return "MessageCoordsEntity(topic=$topic, seq=$seq)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageCoordsEntity) return false

        if (topic != other.topic) return false
        return seq == other.seq
    }

    override fun hashCode(): Int {
        var result = topic.hashCode()
        result = 31 * result + seq.hashCode()
        return result
    }
}
