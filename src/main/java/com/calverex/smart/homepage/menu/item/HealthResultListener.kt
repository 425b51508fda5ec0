/*
 * Answers of the health center's cloud calls: whether the entrance shows and the panel's product
 * id, a failure, or the product. A listener takes the answers it needs.
 */
package com.calverex.smart.homepage.menu.item

import com.calverex.smart.sdk.bean.ProductBean

interface HealthResultListener {
    fun onResult(entrance: Boolean, pid: String) {}

    fun onError(errorCode: String, errorMessage: String) {}

    fun onProductResult(productBean: ProductBean) {}
}
