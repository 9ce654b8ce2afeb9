package ui.touch

/**
 * Listener which catches touches outside of views
 */
interface OutsideTouchListener {

    /**
     * Callers should pass screen coordinates, since OutsideTouchHandler compares them with
     * getLocationOnScreen.
     */
    fun onTouchOutside(x: Float, y: Float)
}
