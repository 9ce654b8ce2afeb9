package input

import androidx.compose.runtime.mutableStateOf

/**
 * Holds the current input mode in Compose state.
 */
class InputModeHolder(val callbackBlock : ((InputMode) -> Boolean), mode : Int) : InputModeSource {
        /**
         * Kept in Compose state so that composables reading mode recompose when it changes.
         */
        val state = mutableStateOf(InputMode(mode))

        override val mode : Int
            get() = this.state.value.value
    }
