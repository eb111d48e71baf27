/*
 * The private constructor leaves Purchase as a namespace for Product only.
 */
package com.dalsaza.lite.data

class Purchase private constructor() {
    /** A product of the store with its price, as the store writes it. */
    class Product(val sku: String, val price: String)
}
