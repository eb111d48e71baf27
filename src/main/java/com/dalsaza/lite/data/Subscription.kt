/*
 * Holds a sku and a price string, and can be built straight from a loaded Purchase.Product.
 */
package com.dalsaza.lite.data

/** A subscription the store sells. */
class Subscription(val sku: String, val price: String) {
    constructor(product: Purchase.Product) : this(product.sku, product.price)

    companion object {
        const val MUSIC = "music_subscription"
    }
}
