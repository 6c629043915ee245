/*
 * A ConfigSource that makes exactly one view type. createView builds a DefaultComponentView for
 * ComponentViewType and rejects every other type. inflateView leaves inflation to the interface's
 * default.
 */
package app.view.factory

import android.content.Context
import android.view.LayoutInflater
import app.localized.ComponentView
import app.localized.ConfigSource
import app.localized.ViewType
import app.view.component.DefaultComponentView

object ComponentViewFactory : ConfigSource {
    override fun inflateView(viewType: ViewType, inflater: LayoutInflater): ComponentView {
        return super.inflateView(viewType, inflater)
    }

    override fun createView(viewType: ViewType, context: Context?): ComponentView {
        // Any other view type throws IllegalArgumentException; context is passed through even when
        // null.
        if (viewType != ComponentViewType) {
            throw IllegalArgumentException("Unsupported view type")
        }
        return DefaultComponentView(context)
    }

}
