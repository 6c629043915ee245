package identity.model

import com.onesignal.common.modeling.l_2
import com.onesignal.common.modeling.m_2
import preferences.PreferencesService

/**
 * Model store for the device identity, kept under the "identity" key through the given preferences.
 */
open class IdentityStore(prefs: PreferencesService) : m_2<Identity>(
    l_2(IdentityFactory, "identity", prefs)
) {
    /**
     * Supplies a fresh Identity each time the store needs a new model.
     */
    private object IdentityFactory : () -> Identity {
        override fun invoke(): Identity {
            return Identity()
        }
    }
}
