/*
 * Builds the space page's repository over a data source.
 */
package unnamed

object RepositoryProvider {
    @JvmStatic
    fun create(dataSource: RoomDataSource): SpaceRoomRepository = SpaceRoomRepository(dataSource)
}
