/*
 * Stores a loaded product on its HealthCenterMenuItem through setProduct, so later openPanel calls
 * can use it.
 */
package com.calverex.smart.homepage.menu.item

import com.calverex.smart.sdk.bean.ProductBean

/**
 * @description 产品结果回叫
 *
 */
internal class ProductCallback(
    private val instance: HealthCenterMenuItem
) : HealthResultListener {

    override fun onProductResult(productBean: ProductBean) {
        HealthCenterMenuItem.setProduct(instance, productBean)
    }
}
