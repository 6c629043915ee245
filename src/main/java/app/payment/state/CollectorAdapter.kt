/*
 * Adapts each upstream value for a downstream collector: the integer kind selects a cast to one
 * expected type, then a projection to one field, a null or condition filter, or a list reduction.
 * A value of the wrong type for its kind throws ClassCastException.
 */
package app.payment.state

import app.overview.Twisteds
import app.rows.RowStyle
import app.screen.ScreenState
import app.theme.ThemePi
import com.adyen.checkout.sessions.core.SessionModel
import java.net.UnknownHostException
import kotlinx.coroutines.flow.FlowCollector

/** Collector that filters or projects each value, as selected by [kind], before passing it to [delegate]. */
class CollectorAdapter(
    val delegate: FlowCollector<Any?>,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // A SessionModel whose sessionData is null is dropped rather than forwarded, and
                // kinds 3 and 6 do the same.
                val sessionData = (value as SessionModel).sessionData
                if (sessionData != null) delegate.emit(sessionData)
            }
            1 -> delegate.emit((value as Twisteds).content)
            2 -> delegate.emit((value as Twisteds).content)
            3 -> {
                val sessionData = (value as SessionModel).sessionData
                if (sessionData != null) delegate.emit(sessionData)
            }
            4 -> { // drops failures caused by an unknown host
                // Successful results have no exception, so they pass, along with every failure not
                // caused by UnknownHostException.
                if ((value as Result<*>).exceptionOrNull() !is UnknownHostException) delegate.emit(value)
            }
            5 -> if (value != null) delegate.emit(value)
            6 -> {
                val sessionData = (value as SessionModel).sessionData
                if (sessionData != null) delegate.emit(sessionData)
            }
            7 -> delegate.emit((value as ThemePi).content)
            8 -> delegate.emit((value as ScreenState).content)
            9 -> {
                // Keeps only rows that are both enabled and selected, e.g. rows a (enabled,
                // selected) and b (enabled, not selected) emit a list holding only a's id.
                val filtered = (value as List<RowStyle>).filter { it.isEnabled && it.isSelected }
                delegate.emit(filtered.map { it.id })
            }
            // Emits null, not nothing, when there is no popup.
            10 -> delegate.emit((value as ScreenState).popup?.content)
            else -> delegate.emit((value as ScreenState).popup?.takeIf { it.isShown })
        }
    }
}
