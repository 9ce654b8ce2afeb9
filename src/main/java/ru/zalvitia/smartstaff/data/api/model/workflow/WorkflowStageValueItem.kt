package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.Serializable

/**
 * One entry of a "Stage" component's value. Nothing reads its fields yet, so none are kept; the
 * entries only count.
 */
@Serializable
class WorkflowStageValueItem
