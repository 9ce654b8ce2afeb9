package ru.zalvitia.smartstaff.ui.tabs

interface OnTabReselectedListener {
    /**
     * Метод, вызываемый при повторном выборе вкладки.
     * @param isTabClicked `true`, в случае, если пользователь нажал на эту же вкладку.
     */
    fun onTabReselected(isTabClicked: Boolean)
}
