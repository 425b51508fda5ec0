/*
 * Maps a layer's type string to a numeric code and derives a combined hash, all at construction.
 * The fields are package-private and are set only in the constructor.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 地图区域样式类
 */
public final class MapLayerStyle {

    int layerId;
    int[] styleIds;
    String layerType;
    String fallbackLayerType;
    String sourceId;
    int layerCode;
    int styleHash;

    public MapLayerStyle(int layerId, int[] styleIds, String layerType, String fallbackLayerType, String sourceId) {
        this.layerId = layerId;
        this.styleIds = styleIds;
        this.layerType = layerType;
        this.fallbackLayerType = fallbackLayerType;
        this.sourceId = sourceId;
        // An empty or null layerType falls back to fallbackLayerType. For example, "" with
        // fallback "water" gives 1002, while a type matching none of the six names keeps -1000.
        String resolvedLayerType = TextUtils.isEmpty(layerType) ? fallbackLayerType : layerType;
        this.layerCode = -1000;
        if ("regions".equals(resolvedLayerType)) {
            this.layerCode = 1001;
        } else if ("water".equals(resolvedLayerType)) {
            this.layerCode = 1002;
        } else if ("buildings".equals(resolvedLayerType)) {
            this.layerCode = 1003;
        } else if ("roads".equals(resolvedLayerType)) {
            this.layerCode = 1004;
        } else if ("labels".equals(resolvedLayerType)) {
            this.layerCode = 1005;
        } else if ("borders".equals(resolvedLayerType)) {
            this.layerCode = 1006;
        }
        // styleIds must be non-null, or this throws NullPointerException. int[].hashCode() is the
        // array's identity hash, so separate arrays with equal contents give different values.
        // layerId * 1000 also wraps silently past the int range.
        this.styleHash = (layerId * 1000) + this.styleIds.hashCode();
    }
}
