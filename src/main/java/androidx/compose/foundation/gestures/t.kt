/*
 * Declares one suspending call, a, which detectZoom awaits once two pointers are down.
 */
package androidx.compose.foundation.gestures

interface t {
    suspend fun a(): Any
}
