/*
 * The scene module's repository over its data source: runs a scene and tells whether it ran.
 */
package unnamed

class SceneRepository(private val dataSource: SceneDataSource) {
    fun executeScene(sceneId: String): Boolean = dataSource.executeScene(sceneId)
}
