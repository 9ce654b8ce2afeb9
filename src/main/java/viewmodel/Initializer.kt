package viewmodel

import androidx.lifecycle.m0_2

/**
 * Provider of a [ViewModel] with initialisation parameters.
 *
 * @param [clazz] the class of the ViewModel
 * @param [initializer] the creator function to instantiate [VM]
 */
public class Initializer<VM : m0_2> constructor(
    public val clazz: Class<VM>,
    public val initializer: CreationExtras.() -> VM
)
