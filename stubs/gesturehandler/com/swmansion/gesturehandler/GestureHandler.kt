// Stand-in for react-native-gesture-handler's GestureHandler (com.swmansion.gesturehandler): the handler type the app's runnables cast to.
package com.swmansion.gesturehandler

/** Base type of the gesture handlers; the callers use it only as a cast target. */
abstract class GestureHandler
