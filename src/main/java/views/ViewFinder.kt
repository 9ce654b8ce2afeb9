package views

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Child view lookups for hand-written view bindings: the view with [id] in [rootView]'s tree, or null.
 */
object ViewFinder {

    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? = ViewBindings.findChildViewById<View>(rootView, id)

    @JvmStatic
    fun findChildView(id: Int, rootView: View): View? = findChildViewById(id, rootView)

    @JvmStatic
    fun findChildById(id: Int, rootView: View): View? = findChildViewById(id, rootView)
}
