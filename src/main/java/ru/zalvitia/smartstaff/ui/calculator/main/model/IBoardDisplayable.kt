package ru.zalvitia.smartstaff.ui.calculator.main.model

/**
 * An item the calculator board shows in a column; EmptyBoard fills a column that has no cards.
 */
interface IBoardDisplayable {
    object EmptyBoard : IBoardDisplayable
}
