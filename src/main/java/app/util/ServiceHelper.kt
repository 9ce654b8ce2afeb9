/*
 * Offers an unbind that returns early on a null connection and logs any failure instead of
 * throwing it. It also implements o by reading j0_2.a before delegating to ka_2, as ModifierUtils
 * does.
 */
package app.util

import android.content.Context
import android.content.ServiceConnection
import android.util.Log
import com.google.android.gms.internal.measurement.ka_2
import com.google.android.gms.internal.measurement.la_2
import com.google.android.gms.measurement.internal.h0_2
import com.google.android.gms.measurement.internal.j0_2

object ServiceHelper : h0_2 {
    @JvmStatic
    fun Context.unbindServiceSafely(connection: ServiceConnection?) {
        if (connection == null) return
        try {
            unbindService(connection)
        } catch (e: Throwable) {
            Log.e("ServiceExt", "unbindServiceSafely", e)
        }
    }

    override fun o(): Any? {
        // Reading the field makes sure j0_2 is initialised first
        j0_2.a
        return (ka_2.x.w.o() as la_2).p()
    }
}
