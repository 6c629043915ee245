/*
 * Optional image and text colours for a card, each defaulting to null.
 */
package app.style

class CardStyle(
    val image: String? = null,
    val titleTextColor: String? = null,
    val bodyTextColor: String? = null,
)
