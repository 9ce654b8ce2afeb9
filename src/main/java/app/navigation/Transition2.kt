package app.navigation

// тип перехода между экранами
sealed class Transition2 {
    class Forward : Transition2()

    class Back : Transition2()

    /**
     * Only Close is a singleton. The other kinds compare by identity, so test them with is.
     */
    object Close : Transition2()

    class Replace : Transition2()

    class Reset : Transition2()
}
