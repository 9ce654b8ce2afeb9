/*
 * Five screen-transition kinds in a sealed set; only Close is a singleton object.
 */
package app.navigation

// тип перехода между экранами
sealed class ScreenTransition {
    class Forward : ScreenTransition()

    class Back : ScreenTransition()

    object Close : ScreenTransition()

    class Replace : ScreenTransition()

    class Reset : ScreenTransition()
}
