/*
 * Carries one ActionComponentData value as a ComponentEvent subtype, exposed through a plain Java
 * field.
 */
package app.checkout.ui

import com.adyen.checkout.components.core.ActionComponentData

class ActionDataState(
    @JvmField val data: ActionComponentData,
) : ComponentEvent()
