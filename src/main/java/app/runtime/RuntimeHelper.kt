/*
 * Bundles unrelated single-method callbacks into one class, with the integer pos, fixed at
 * construction, choosing the branch that some methods take. Animation dispatch maps pos 2 to 5
 * onto start, end, cancel and pause callbacks. The database function turns transport context rows
 * into built objects when pos is 7, and the provider returns a new view manager chosen by pos 24
 * to 27. The filter, the default event types and the tracing listener behave the same for every
 * pos.
 */
package app.runtime

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import animation.AnimationListener
import animation.AnimationTarget
import animation.ListenerDispatcher
import app.bridge3.ResourceKey
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.NativeMap
import com.facebook.react.devsupport.inspector.TracingState
import com.facebook.react.devsupport.inspector.TracingStateListener
import com.facebook.react.modules.debug.DevSettingsModule
import com.facebook.react.runtime.ReactHostInspectorTarget
import com.facebook.react.uimanager.UIConstantsProviderBinding
import com.facebook.react.uimanager.j0_2
import com.facebook.react.views.safeareaview.ReactSafeAreaViewManager
import com.facebook.react.views.scroll.ReactScrollViewManager
import com.facebook.react.views.swiperefresh.SwipeRefreshLayoutManager
import com.facebook.react.views.switchview.ReactSwitchManager
import com.facebook.react.views.text.frescosupport.FrescoBasedReactTextInlineImageViewManager
import filter.ResourceFilter
import metrics.HostLevelMetrics
import priority.PriorityMapping
import storage.StorageFunction
import javax.inject.Provider

/**
 * Implements several single-method interfaces at once; [pos] selects the behaviour.
 */
public class RuntimeHelper(val pos: Int) : ListenerDispatcher,
    StorageFunction<Any, Any>,
    ResourceFilter,
    TracingStateListener,
    UIConstantsProviderBinding.DefaultEventTypesProvider,
    Provider<Any> {

    /**
     * The arguments are not kept, and pos 1 matches no case of any when, so dispatch calls
     * onResume, apply treats its input as a Cursor and get builds the Fresco-based manager.
     */
    constructor(module: DevSettingsModule, text: String) : this(1)

    constructor(
        hostLevelMetrics: HostLevelMetrics
    ) : this(18)

    /**
     * reverse does not affect which callback runs; target is passed on as given, while onPause and
     * onResume get no target.
     */
    override fun dispatch(
        listener: AnimationListener,
        target: AnimationTarget?,
        reverse: Boolean
    ) {
        // Any pos outside 2 to 5, such as 1 or 18 from the secondary constructors, falls through
        // to onResume.
        when (pos) {
            2 -> listener.onStart(target)
            3 -> listener.onEnd(target)
            4 -> listener.onCancel(target)
            5 -> listener.onPause()
            else -> listener.onResume()
        }
    }

    override fun accept(it: ResourceKey): Boolean {
        return true
    }

    /**
     * pos 7 expects a SQLiteDatabase and returns a list, and any other pos expects a Cursor and
     * returns whether it has rows, so input of the wrong type fails the cast with
     * ClassCastException.
     */
    override fun apply(input: Any): Any {
        return when (pos) {
            7 -> {
                val db = input as SQLiteDatabase
                // The join keeps only contexts that at least one event points at, and distinct
                // stops a context with many events from repeating; columns 1 to 3 read below
                // follow this select order.
                val sql = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id"
                val cursor = db.rawQuery(sql, arrayOf())
                val ret = mutableListOf<Any>()
                try {
                    // On an empty result moveToNext is false at once, so an empty list is
                    // returned.
                    while (cursor.moveToNext()) {
                        val builder = TransportContextFactory.builder()
                        builder.setBackendName(cursor.getString(1))
                        builder.priority = PriorityMapping.fromValue(cursor.getInt(2))
                        // Extras are stored Base64-encoded.
                        val extras = cursor.getString(3)
                        // A null column stays null rather than being decoded; flag 0 is
                        // Base64.DEFAULT.
                        builder.extras = if (extras == null) null else Base64.decode(extras, 0)
                        ret.add(builder.build())
                    }
                    ret
                } finally {
                    // Closing in finally releases the cursor even when building or decoding a row
                    // throws.
                    cursor.close()
                }
            }
            else -> (input as Cursor).count > 0
        }
    }

    /**
     * Each call builds a new manager; any pos outside 24 to 27 gives the Fresco-based one.
     */
    override fun get(): Any {
        return when (pos) {
            24 -> ReactSafeAreaViewManager()
            25 -> ReactScrollViewManager()
            26 -> ReactSwitchManager()
            27 -> SwipeRefreshLayoutManager()
            else -> FrescoBasedReactTextInlineImageViewManager()
        }
    }

    /**
     * pos plays no part; the two fixed maps from j0_2 are wrapped under the bubbling and direct
     * event type keys.
     */
    override fun getDefaultEventTypes(): NativeMap? {
        return Arguments.makeNativeMap(
            mapOf(
                Pair("bubblingEventTypes", j0_2.a),
                Pair("directEventTypes", j0_2.b),
            )
        )
    }

    override fun onStateChanged(
        tracingState: TracingState?,
        hasDataBeenStored: Boolean
    ) {
        // The tracing state and flag are forwarded unchanged, with null as the first argument.
        ReactHostInspectorTarget.d(null, tracingState, hasDataBeenStored)
    }
}
