/*
 * Stand-in for the device SDK's product reference: the product's configuration values by key.
 */
package com.calverex.smart.home.sdk.bean;

import java.util.Map;

public class ProductRefBean {
    private Map<String, Object> configMetas;

    public Map<String, Object> getConfigMetas() {
        return configMetas;
    }

    public void setConfigMetas(Map<String, Object> configMetas) {
        this.configMetas = configMetas;
    }
}
