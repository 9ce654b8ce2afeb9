/*
 * Presenter for the success screen that adds nothing to BasePresenter.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.task_success

import app.mvp.BasePresenter

class TaskSuccessPresenter : BasePresenter<TaskSuccessView>()
