/*
 * StringBuilder helpers that append values in call order, plus a check that three named arguments
 * are non-null using Kotlin's Intrinsics.
 */
@file:JvmName("StringBuilderAppends")

package androidx.compose.runtime

import kotlin.jvm.internal.Intrinsics

fun StringBuilder.a(s: String, char: Char): String {
    append(s)
    append(char)
    // Returns the builder's whole contents, not only the two appended values.
    return toString()
}

fun b(
        a: String?,
        aName: String,
        b: String?,
        bName: String,
        c: String?,
        cName: String
) {
    Intrinsics.checkNotNullParameter(a, aName)
    Intrinsics.checkNotNullParameter(b, bName)
    Intrinsics.checkNotNullParameter(c, cName)
}

fun StringBuilder.appendAll(a: String?, b: String?, c: String?, d: String?) {
    // A null argument is appended as the text "null".
    append(a)
    append(b)
    append(c)
    append(d)
}
