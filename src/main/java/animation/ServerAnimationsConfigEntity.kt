/*
 * Keeps animation configs in separate day and night lists.
 */
package animation

data class ServerAnimationsConfigEntity(
        val dayAnimationConfigs : List<ServerAnimationConfigEntity>,
        val nightAnimationConfigs : List<ServerAnimationConfigEntity>
)
