package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Provider of a [ViewModel] with initialisation parameters.
 *
 * @param [clazz] the class of the ViewModel
 * @param [initializer] the creator function to instantiate [VM]
 */
public class Initializer<VM : ViewModel> constructor(
    public val clazz: Class<VM>,
    public val initializer: CreationExtras.() -> VM
)
