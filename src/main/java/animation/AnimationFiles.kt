/*
 * Bundles nullable animation and preview files with a config; the empty constructor nulls all
 * three.
 */
package animation

import java.io.File

class AnimationFiles(
		val animationFile : File?,
		val previewFile : File?,
		val config : ServerAnimationConfigEntity?
		) {
	constructor() : this(null, null, null)
}
