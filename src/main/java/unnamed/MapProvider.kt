/*
 * Lists the map providers, each with a fixed integer type code from 0 to 2.
 */
package unnamed

enum class MapProvider(private val mapType: Int) {
    AMAP(0),
    Google(1),
    MapBox(2);

    fun getMapType(): Int {
        return this.mapType
    }
}
