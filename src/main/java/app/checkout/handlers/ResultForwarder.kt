/*
 * Acts as a one-argument function that passes each received UiEvent, with the stored listener, to
 * the owner's handler.
 */
package app.checkout.handlers

import app.checkout.ui.UiEvent
import components.ComponentCallback
import kotlin.jvm.internal.Lambda
import results.ResultOwner

class ResultForwarder(
    val owner: ResultOwner,
    val listener: ComponentCallback,
    val index: Int
) : Lambda<Unit>(1), (UiEvent) -> Unit {
    override operator fun invoke(event: UiEvent) {
        owner.handler.handle(event, listener)
    }
}
