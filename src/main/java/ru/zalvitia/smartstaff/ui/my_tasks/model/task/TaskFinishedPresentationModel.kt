/*
 * Turns a task entity into a list row for a finished task, holding the title, status text and
 * colour, the author's short name, a numbered label and an image with its placeholder. The public
 * from functions pass each task through private helpers: getTaskImage chooses between a remote
 * image and a bundled asset, getStatusColor maps the status type to a colour resource, and
 * getTaskNumber wraps the number in a string resource. Rows count as the same item when their task
 * ids match.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.model.task

import ru.zalvitia.smartstaff.data.utils.shortFullName

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.interactors.my_tasks.models.StatusTypeEntity
import ru.zalvitia.smartstaff.resource_holders.ColorSpec
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate

import app.mytasks.ImageEntity
import app.mytasks.TaskEntity

data class TaskFinishedPresentationModel(
	val id: String,
	val title: TextHolder,
	val image: Pair<ImageHolder?, ColorSpec?>,
	val imagePlaceholder: Pair<ImageHolder?, ColorSpec?>,
	val query: String,
	val status: TextHolder,
	val statusColor: ColorSpec,
	val authorName: TextHolder,
	val taskNumber: TextHolder,
	val action: () -> Unit
) : ITaskPresentationModel() {

	override val viewType: Int = R.layout.item_task_finished

	override fun areItemsTheSame(item: DiffableItem): Boolean =
		(item is TaskFinishedPresentationModel) && (id == item.id)

	companion object {

		enum class AssetName(val asset: String) {
			IC_TASK_HOLIDAY("illu_144_wait")
		}

		private fun getStatusColor(statusType: StatusTypeEntity): ColorSpec =
			ColorSpec.ResourceColor(
				when (statusType) {
					StatusTypeEntity.STATUS_POSITIVE -> R.color.colorAlphaGreen12
					StatusTypeEntity.STATUS_NEUTRAL -> R.color.monochromeAlpha5
					StatusTypeEntity.STATUS_NEGATIVE -> R.color.colorAlphaOrange12
				}
			)

		// Only one asset name is recognised; any other name, null included, gives a pair of nulls.
		private fun getTaskAssetImage(assetName: String?): Pair<ImageHolder?, ColorSpec?> =
			if (assetName == AssetName.IC_TASK_HOLIDAY.asset)
				Pair(
					ImageHolder.Resource(R.drawable.ic_task_holiday),
					ColorSpec.ResourceColor(R.color.iconColorMain)
				) else
				Pair(null, null)

		// Returns the image and its placeholder: a remote image with the default avatar, or a bundled asset
		private fun getTaskImage(image: ImageEntity): Pair<Pair<ImageHolder?, ColorSpec?>, Pair<ImageHolder?, ColorSpec?>> =
			when (val url = image.url) {
				// Without a URL, the image comes from the asset name and the placeholder is always
				// the holiday icon; with a URL, the placeholder is the default circle avatar.
				null -> Pair(
					getTaskAssetImage(image.assetName),
					getTaskAssetImage(AssetName.IC_TASK_HOLIDAY.asset)
				)
				else -> Pair(
					Pair(ImageHolder.Url(url), null),
					Pair(
						ImageHolder.Resource(DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByGender()),
						null
					)
				)
			}

		private fun getTaskNumber(number: String): TextHolder =
			TextHolder.Resource(R.string.my_tasks_request_number, listOf(number))

		// The stored action closes over this task, so a click passes the original entity back to
		// the caller's handler.
		fun from(task: TaskEntity, query: String, action: (TaskEntity) -> Unit): TaskFinishedPresentationModel {
			val (image, imagePlaceholder) = getTaskImage(task.image)
			val statusModel = task.status

			// The action lambda is new on every call and compares by identity, so rows built by
			// separate calls are never equal as data classes.
			return TaskFinishedPresentationModel(
				id = task.id,
				title = TextHolder.Text(task.title),
				image = image,
				imagePlaceholder = imagePlaceholder,
				query = query,
				status = TextHolder.Text(statusModel.name),
				statusColor = getStatusColor(statusModel.type),
				authorName = TextHolder.Text(shortFullName(task.author.name)),
				taskNumber = getTaskNumber(task.number),
				action = { action(task) }
			)
		}

		// Keeps the input order and gives every row the same query and action; an empty list gives
		// an empty list.
		fun from(tasks: List<TaskEntity>, query: String, action: (TaskEntity) -> Unit): List<TaskFinishedPresentationModel> =
			tasks.map { task -> from(task, query, action) }
	}
}
