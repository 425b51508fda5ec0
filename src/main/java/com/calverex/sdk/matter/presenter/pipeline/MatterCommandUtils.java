/*
 * Attribute paths that the Matter pipeline reads.
 */
package com.calverex.sdk.matter.presenter.pipeline;

import java.util.HashMap;
import java.util.Map;

public enum MatterCommandUtils {
    INSTANCE;

    /** The Fabrics attribute of the Operational Credentials cluster on the root endpoint. */
    public Map<String, Object> readFabricInfoAttr() {
        Map<String, Object> path = new HashMap<>();
        path.put("endpointId", 0);
        path.put("clusterId", 0x003EL);
        path.put("attributeId", 0x0001L);
        return path;
    }
}
