/*
 * One frequently added product, as the frequent-product list API returns it.
 */
package unnamed

class FrequentProduct {
    var productId: String? = null
}
