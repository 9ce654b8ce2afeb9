/*
 * Creates a view model by running, with the given extras, the initializer whose clazz equals the
 * requested class; with no match, it throws.
 */
package viewmodel

import androidx.lifecycle.m0_2
import androidx.lifecycle.p0_2
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelFactory(
    public vararg val initializers: Initializer<*>
) : p0_2.b_2 {

    @Suppress("UNCHECKED_CAST")
    override fun <T : m0_2> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: m0_2? = null
        // Every initializer is checked, so among duplicates the last match wins.
        for (e in initializers) {
            if (e.clazz == modelClass) {
                val initializer = e.initializer
                viewModel = initializer(extras) as? m0_2
            }
        }
        return requireNotNull(viewModel) {
            "No initializer set for given class ${modelClass.name}"
        } as T
    }
}
