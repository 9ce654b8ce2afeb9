/*
 * Builds a view binding for an activity on first need and installs its root as the content view.
 * The delegate registers itself as a lifecycle observer when constructed. At the activity's
 * onCreate it creates the binding if property access has not already done so, calls setContentView
 * with the binding's root, and then removes itself as an observer.
 */
package ru.zalvitia.smartstaff.core.ui

import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ActivityViewBindingDelegate<T : ViewBinding>(
    val activity: AppCompatActivity,
    val initializer: (LayoutInflater) -> T
) : ReadOnlyProperty<AppCompatActivity, T>, DefaultLifecycleObserver {
    init {
        activity.lifecycle.addObserver(this)
    }

    private var binding: T? = null

    override fun getValue(thisRef: AppCompatActivity, property: KProperty<*>): T {

        if (binding == null) {

            // Creating the binding inflates views, so it is allowed only on the main thread. A
            // call from any other thread throws before any binding is stored.
            if (Looper.myLooper() != Looper.getMainLooper()) {

                throw IllegalThreadStateException("This cannot be called from other threads. It should be on the main thread only.")
            }

            val layoutInflater = thisRef.layoutInflater
            binding = initializer(layoutInflater)

        }
        return binding!!
    }

    override fun onCreate(owner: LifecycleOwner) {

        // Property access earlier in onCreate may already have built the binding, and it is reused
        // here so the views are inflated only once.
        if (binding == null) {

            val layoutInflater = activity.layoutInflater
            binding = initializer(layoutInflater)

        }
        val root = binding?.root
        activity.setContentView(root!!)

        // The observer is removed after the first onCreate, so the content view is set exactly
        // once per delegate.
        activity.lifecycle.removeObserver(this)

    }


    override fun onDestroy(owner: LifecycleOwner) {
        binding = null


    }
}
