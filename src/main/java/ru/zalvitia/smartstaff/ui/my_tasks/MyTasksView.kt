/*
 * Task screen's view contract; it adds nothing to IView.
 */
package ru.zalvitia.smartstaff.ui.my_tasks

import ru.zalvitia.smartstaff.ui.common.IView

interface MyTasksView : IView
