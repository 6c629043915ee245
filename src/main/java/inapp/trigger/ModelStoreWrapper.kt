/*
 * An open subclass of l_2 specialised to Model, passing a factory lambda that builds a new Model.
 */
package inapp.trigger

import com.onesignal.common.modeling.l_2

open class ModelStoreWrapper() : l_2<Model>({ Model() })
