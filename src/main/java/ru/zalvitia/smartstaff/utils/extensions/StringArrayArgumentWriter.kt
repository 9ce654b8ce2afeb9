/*
 * Function object that puts a given string list into a Bundle under the key fixed when it was
 * constructed.
 */
package ru.zalvitia.smartstaff.utils.extensions

import android.os.Bundle

class StringArrayArgumentWriter(private val key: String?) :
        (Bundle, ArrayList<String>) -> Unit {
    override fun invoke(args: Bundle, value: ArrayList<String>) {
        args.putStringArrayList(key, value)
    }
}
