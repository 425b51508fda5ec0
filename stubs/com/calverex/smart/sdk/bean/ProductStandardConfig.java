/*
 * Stand-in for the device SDK's standard configuration of a product.
 */
package com.calverex.smart.sdk.bean;

public class ProductStandardConfig {
    private String productId;

    public ProductStandardConfig() {
    }

    public ProductStandardConfig(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
