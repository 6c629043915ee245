/*
 * Base for components built from an environment and client key: both go to the parent and also
 * build a configuration.
 */
package components

import app.checkout.ui.BaseCheckoutComponent
import com.adyen.checkout.core.Environment
import config.ComponentConfiguration

abstract class BaseClientComponent(
    environment: Environment,
    clientKey: String,
) :
    BaseCheckoutComponent(
        environment,
        clientKey,
        0
    ) {

    val configuration = ComponentConfiguration(environment, clientKey)
}
