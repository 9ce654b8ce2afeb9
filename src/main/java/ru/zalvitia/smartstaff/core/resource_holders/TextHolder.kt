/*
 * Represents UI text that becomes a String only when a Context is given. The text can be a
 * literal, a function of the Context, a string resource with format arguments, or a plurals
 * resource picked by quantity. Callers can hold any of these the same way and call resolve when
 * they display it. Every variant is Parcelable so it can travel in Bundles.
 */
package ru.zalvitia.smartstaff.core.resource_holders

import android.content.Context
import android.os.Parcelable
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

sealed class TextHolder {
    companion object {
        val EMPTY = Text("")
    }

    abstract fun resolve(context: Context): String

    @Parcelize
    data class Text(val text: String) : TextHolder(), Parcelable {
        override fun resolve(context: Context) = text
    }

    @Parcelize
    data class Deferred(val factory: (Context) -> String) : TextHolder(), Parcelable {
        override fun resolve(context: Context) = factory(context)
    }

    /**
     * Placeholders are parceled as raw values, so each one must be a type Parcel can write, or
     * parceling fails at runtime.
     */
    @Parcelize
    data class Resource(
        @StringRes val text: Int,
        val placeholders: List<@RawValue Any?>,
    ) : TextHolder(), Parcelable {
        /**
         * Use this for resources without format arguments: the empty list spreads to no varargs.
         */
        constructor(text: Int) : this(text, listOf())

        /**
         * Placeholders are spread in list order, so they must match the format specifiers. For
         * example, "%1$s of %2$d" with listOf("Page", 3) gives "Page of 3".
         */
        override fun resolve(context: Context): String =
            context.resources.getString(text, *placeholders.toTypedArray())
    }

    @Parcelize
    data class PluralResource(
        @PluralsRes val text: Int,
        val quantity: Int,
        val placeholders: List<@RawValue Any?>,
    ) : TextHolder(), Parcelable {
        /**
         * quantity only selects the plural form. To show the number, also pass it in placeholders:
         * quantity 5 with listOf(5) for "%d items" gives "5 items".
         */
        override fun resolve(context: Context): String = context.resources.getQuantityString(
            text,
            quantity,
            *placeholders.toTypedArray(),
        )
    }
}
