/*
 * Maps a view type to a new view instance. Only ContentConfig is supported, and it yields a
 * BankingTransferView.
 */
package app.config

import app.localized.ComponentView
import app.localized.ConfigSource
import app.localized.ViewType
import android.content.Context

/**
 * A [ConfigSource] that creates the [BankingTransferView] for [ContentConfig].
 */
object ViewFactory : ConfigSource {

    override fun createView(viewType: ViewType, context: Context): ComponentView =
        when (viewType) {
            ContentConfig -> BankingTransferView(context)
            else -> throw IllegalArgumentException("Unsupported view type")
        }
}
