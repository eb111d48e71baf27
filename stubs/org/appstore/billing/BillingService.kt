/*
 * Stand-in for the app store's billing service, which can't be had: it knows the products' prices and
 * answers every purchase unpaid. Billing is unavailable unless a test's own call makes it available.
 */
package org.appstore.billing

object BillingService {
    @JvmStatic
    var isAvailable = false

    private val prices = mapOf("music_subscription" to "149.00 RUB")

    /** The price of [sku]; null when billing is unavailable or the store does not sell it. */
    @JvmStatic
    fun price(sku: String): String? = if (isAvailable) prices[sku] else null

    /** Whether [sku] was paid for: never. */
    @JvmStatic
    fun purchase(sku: String): Boolean = false
}
