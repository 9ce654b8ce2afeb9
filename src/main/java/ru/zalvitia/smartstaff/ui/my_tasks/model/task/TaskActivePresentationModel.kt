/*
 * Turns a TaskEntity into an active-task row and tells the list differ when two rows are the same
 * task and which parts of it changed. from picks the image source and the base-type label and
 * icon, and wraps the click callback in a per-task lambda. Rows match by id. getChangePayload
 * compares old and new models field by field into a Payload, and a changed query marks all three
 * texts.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.model.task

import app.mytasks.TaskEntity
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.interactors.my_tasks.models.BaseTypeEntity
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import ru.zalvitia.smartstaff.ui.my_tasks.adapter.TaskActiveViewHolder.ImageType

/** An active task row: title, subtitle, status chip, image and the task's base type. */
internal data class TaskActivePresentationModel(
	val id: String,
	val title: TextHolder,
	val subtitle: TextHolder,
	val status: TextHolder,
	val query: String,
	val image: ImageHolder?,
	val imagePlaceholder: ImageHolder?,
	val imageType: ImageType,
	val baseTypeIcon: ImageHolder?,
	val baseTypeName: TextHolder?,
	val action: () -> Unit
) : ITaskPresentationModel() {

	/** Which parts of a row changed, so the holder rebinds only those. */
	data class Payload(
		val shouldUpdateTitle: Boolean,
		val shouldUpdateSubtitle: Boolean,
		val shouldUpdateStatus: Boolean,
		val shouldUpdateImage: Boolean,
		val shouldUpdateBaseTypeIcon: Boolean,
		val shouldUpdateBaseTypeName: Boolean,
		val shouldUpdateAction: Boolean,
	)

	/**
	 * The layout resource id doubles as the view type.
	 */
	override val viewType: Int = R.layout.item_task_active

	/**
	 * Rows of other ITaskPresentationModel kinds never match, even with the same id.
	 */
	override fun areItemsTheSame(item: DiffableItem): Boolean =
		(item is TaskActivePresentationModel) && (id == item.id)

	override fun getChangePayload(oldItem: DiffableItem, newItem: DiffableItem): Any? {
		// Null means no partial payload when either side is another kind of row.
		if (oldItem !is TaskActivePresentationModel || newItem !is TaskActivePresentationModel) return null
		// A new query changes the highlighting of every text.
		val queryChanged = oldItem.query != newItem.query
		// from builds a new lambda for every model, so after each rebuild shouldUpdateAction is
		// true for every row.
		return Payload(
			shouldUpdateTitle = queryChanged || oldItem.title != newItem.title,
			shouldUpdateSubtitle = queryChanged || oldItem.subtitle != newItem.subtitle,
			shouldUpdateStatus = queryChanged || oldItem.status != newItem.status,
			shouldUpdateImage = oldItem.image != newItem.image || oldItem.imageType != newItem.imageType,
			shouldUpdateBaseTypeIcon = oldItem.baseTypeIcon != newItem.baseTypeIcon,
			shouldUpdateBaseTypeName = oldItem.baseTypeName != newItem.baseTypeName,
			shouldUpdateAction = oldItem.action !== newItem.action,
		)
	}

	companion object {

		/**
		 * Only this asset name gives the ASSET image; any other name without a URL gives NONE.
		 */
		private const val HOLIDAY_ASSET = "illu_144_wait"

		/**
		 * The when has no else, so a new BaseTypeEntity value must get a branch here before it
		 * compiles.
		 */
		private fun getBaseTypeName(baseType: BaseTypeEntity?): TextHolder? = when (baseType) {
			BaseTypeEntity.HOLIDAY -> TextHolder.Resource(R.string.my_tasks_base_type_holiday)
			BaseTypeEntity.LNA -> TextHolder.Resource(R.string.my_tasks_base_type_lna)
			BaseTypeEntity.DOCUMENT_SIGNING -> TextHolder.Resource(R.string.my_tasks_base_type_document_signing)
			null -> null
		}

		/**
		 * Only HOLIDAY has an icon; LNA and DOCUMENT_SIGNING get a name but no icon.
		 */
		private fun getBaseTypeIcon(baseType: BaseTypeEntity?): ImageHolder? =
			if (baseType == BaseTypeEntity.HOLIDAY) ImageHolder.Resource(R.drawable.ic_task_holiday) else null

		fun from(task: TaskEntity, query: String, onTaskClick: (TaskEntity) -> Unit): TaskActivePresentationModel {
			val url = task.image.url
			// A URL wins over the asset: a task with both a URL and the holiday asset gets URL.
			val imageType = when {
				url != null -> ImageType.URL
				task.image.assetName == HOLIDAY_ASSET -> ImageType.ASSET
				else -> ImageType.NONE
			}
			return TaskActivePresentationModel(
				id = task.id,
				title = TextHolder.Text(task.title),
				subtitle = TextHolder.Text(task.subtitle),
				status = TextHolder.Text(task.status.name),
				query = query,
				image = when (imageType) {
					// url is non-null here because URL is chosen only in that case; the smart cast
					// does not carry through the imageType check.
					ImageType.URL -> ImageHolder.Url(url!!)
					// The asset image is the same holiday drawable used as the non-URL
					// placeholder.
					ImageType.ASSET -> ImageHolder.Resource(R.drawable.ic_task_holiday)
					ImageType.NONE -> null
				},
				imagePlaceholder = if (imageType == ImageType.URL)
					ImageHolder.Resource(DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByGender())
				else ImageHolder.Resource(R.drawable.ic_task_holiday),
				imageType = imageType,
				baseTypeIcon = getBaseTypeIcon(task.baseType),
				baseTypeName = getBaseTypeName(task.baseType),
				action = { onTaskClick(task) }
			)
		}

		/**
		 * One model per task in the same order, all sharing the query and callback.
		 */
		fun from(tasks: List<TaskEntity>, query: String, onTaskClick: (TaskEntity) -> Unit): List<TaskActivePresentationModel> =
			tasks.map { task -> from(task, query, onTaskClick) }
	}
}
