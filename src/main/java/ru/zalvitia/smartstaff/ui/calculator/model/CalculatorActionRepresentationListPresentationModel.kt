package ru.zalvitia.smartstaff.ui.calculator.model

/** The actions offered on the calculator screen for one date, in the server's order. */
data class CalculatorActionRepresentationListPresentationModel(
    val actionRepresentations: List<CalculatorActionRepresentationPresentationModel>
)
