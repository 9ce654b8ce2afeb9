/*
 * Adapts a lambda to a Play services success listener, passing each result through unchanged.
 */
package ru.zalvitia.smartstaff.utils

import com.google.android.gms.tasks.OnSuccessListener

class SuccessCallbackAdapter(private val callback: (Any?) -> Unit) : OnSuccessListener<Any?> {
    override fun onSuccess(t: Any?) {
        callback(t)
    }
}
