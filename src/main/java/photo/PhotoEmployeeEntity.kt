package photo

/**
 * @property size размер фото, который получаем в ответе
 * @property  imagePath путь к изображению
 */

data class PhotoEmployeeEntity(
    val size: String,
    val imagePath: String?
)
