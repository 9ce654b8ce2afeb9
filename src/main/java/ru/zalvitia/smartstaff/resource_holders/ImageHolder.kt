/*
 * Models an image source as a bitmap, a drawable built later from a Context, a drawable resource,
 * a URL, or an empty drawable holder. Each kind carries a string id. Equality and hashing depend
 * only on the concrete class and that id, never on image content.
 */
package ru.zalvitia.smartstaff.resource_holders

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Parcelable
import androidx.annotation.DrawableRes
import app.state.AppState
import kotlinx.parcelize.Parcelize

sealed class ImageHolder(open val id: String?) {
    class BitmapHolder(
        override val id: String,
        val bitmap: Bitmap
    ) : ImageHolder(id) {

        override fun toString(): String {
            return "ImageHolder.Bitmap(id='$id', bitmap=$bitmap)"
        }

    }

    /**
     * Its id is always null, so any two DrawableHolder instances compare equal.
     */
    class DrawableHolder protected constructor() : ImageHolder(null) {
        override val id: String?
            get() = null

        override fun toString(): String {
            return "ImageHolder.Drawable(id='$id', drawable=${null})"
        }

    }

    class DeferredDrawableHolder(
        override val id: String,
        val drawableFactory: (Context) -> Drawable?
    ) : ImageHolder(id) {

        override fun toString(): String {
            return "ImageHolder.DeferredDrawable(id='$id', drawableFactory=$drawableFactory)"
        }

    }

    /**
     * The id is resId as a decimal string, e.g. 42 becomes "42". toString looks up the resource
     * name through AppState.applicationContext.
     */
    @Parcelize
    class Resource(
        @DrawableRes
        val resId: Int,
    ) : ImageHolder(id = resId.toString()), Parcelable {

        override fun toString(): String {
            return "ImageHolder.Resource(resId=${AppState.applicationContext.resources.getResourceName(resId)})"
        }

    }

    /**
     * The url doubles as the id, so two Url holders with the same url are equal.
     */
    @Parcelize
    class Url(
        val url: String
    ) : ImageHolder(url), Parcelable {

        override fun toString(): String {
            return "ImageHolder.Url(url='$url')"
        }

    }

    /**
     * Because the runtime classes are compared, a BitmapHolder and a DeferredDrawableHolder with
     * the same id are not equal.
     */
    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ImageHolder
        if (id != other.id) return false
        return true
    }

    /**
     * A null id, as in DrawableHolder, hashes to 0.
     */
    final override fun hashCode(): Int {
        return id.hashCode()
    }

}
