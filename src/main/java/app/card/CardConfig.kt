/*
 * Holds the checkout environment for a card setup and a shared list of three card brand names.
 */
package app.card

import checkout.CardBrand
import com.adyen.checkout.core.Environment

class CardConfig(val environment: Environment) {

    companion object {
        val cardBrands: List<String> = listOf(
            CardBrand.CARTEBANCAIRE, CardBrand.BCMC, CardBrand.DANKORT
        ).map { it.brandName() }
    }
}
