/*
 * Runs one of many unrelated zero-argument actions, chosen by an integer id. Each case casts the
 * stored target to the type it expects, so a mismatched id and target fails with
 * ClassCastException only when invoke runs. Some cases build values for Kotlin lazy properties,
 * such as the database worker for LazyOpenHelper. Others run a side effect and return Unit. Any id
 * outside 0 to 21 falls through to the certificate case.
 */
package app.database

import Pi.B_2
import Vi.G_2
import Vi.o_2
import action.ActionFlow
import action.ActionState
import android.content.Intent
import android.content.pm.PackageManager
import androidx.lifecycle.Y_2
import androidx.lifecycle.j0_2
import app.payment.state.FlowAdapter
import boleto.BoletoHandler
import cashapp.network.ConnectionType
import checkout.LogLevel
import checkout.LoggerHolder
import collector.MapCollector
import connection.CertificateHolder
import coroutines.resume.ResumeLambda
import payments.errors.CheckoutException
import events.ConnectionStatus
import events.ErrorEvent
import expiry.ExpiryComponent
import factory.Factory
import handler.RefreshableHandler
import host.ComponentHost
import installments.InstallmentsComponent
import monitor.ConnectivityMonitor
import provider.ProviderHolder
import runner.ComponentRunner
import service.ServiceRunner
import sheet.SheetState
import app.dropin.service.CardFragment
import ui.DropInFn
import app.dropin.service.ExpiryFragment
import ui.LaunchFactory
import ui.RestartThread
import ui.SheetFactory
import java.io.File
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.Lambda

/**
 * Arity 0 is passed to Lambda because invoke takes no arguments; id picks the branch and target
 * supplies its input.
 */
class DispatchLambda(
    val id: Int,
    val target: Any
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Wraps a plain function as case 19, so its list result is returned with peer-verification
     * failures turned into an empty list.
     */
    constructor(function: Function0<*>) : this(19, function as Lambda<*>)

    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                val h = target as LazyOpenHelper
                val context = h.context
                val name = h.databaseName
                val sqLiteOpenHelper: ExecutorWorker
                // The no-backup directory is used only when a name exists; a null name goes to the
                // else branch and reaches the worker unchanged.
                if (name != null && h.useNoBackupDir) {
                    val noBackupFilesDir = context.noBackupFilesDir
                    val file = File(noBackupFilesDir, name)
                    sqLiteOpenHelper = ExecutorWorker(
                        context,
                        file.getAbsolutePath(),
                        ResumeLambda(1),
                        h.callback,
                        h.enableLocking
                    )
                } else {
                    sqLiteOpenHelper = ExecutorWorker(
                        context,
                        h.databaseName,
                        ResumeLambda(1),
                        h.callback,
                        h.enableLocking
                    )
                }
                // Applies the flag recorded on the helper, so a setting made before the worker
                // existed still takes effect when it is created.
                sqLiteOpenHelper.setWriteAheadLoggingEnabled(h.writeAheadLogging)
                sqLiteOpenHelper
            }
            // Cases 1, 2, 11 and 21 differ only in their source object and in the FlowAdapter mode
            // number (1, 2, 6, 7) paired with that source's scope and starting value.
            1 -> {
                val state = target as ActionState
                o_2.g(
                    FlowAdapter(state.stateFlow, 1),
                    state.scope(),
                    G_2.b,
                    state.params().initialValue
                )
            }
            2 -> {
                val flow = target as ActionFlow
                // requireNotNull throws IllegalArgumentException if this flow has no scope yet.
                o_2.g(
                    FlowAdapter(flow.stateFlow, 2),
                    requireNotNull(flow.scope),
                    G_2.b,
                    flow.params().initialValue
                )
            }
            3 -> {
                (target as Factory).invoke() as j0_2
            }
            4 -> {
                (target as Factory).invoke() as j0_2
            }
            5 -> {
                val handler = (target as ComponentHost).handler
                // Only a RefreshableHandler is refreshed; any other handler makes this case a
                // no-op that still returns Unit.
                if (handler is RefreshableHandler) {
                    val level = LogLevel.DEBUG
                    // The tag is built only when DEBUG is enabled: "CO." plus a name derived from
                    // the class name, or the full class name when that derived name is empty.
                    if (LoggerHolder.logger.shouldLog(level)) {
                        val name = ComponentHost::class.java.name
                        val outerName = B_2.R(name, '$')
                        val simpleName = B_2.Q('.', outerName, outerName)
                        val tag = "CO." + (if (simpleName.length != 0) B_2.G(simpleName, "Kt") else name)
                        LoggerHolder.logger.log(level, tag, "Refreshing status", null)
                    }
                    handler.refreshStatus()
                }
                Unit
            }
            6 -> {
                (target as ServiceRunner).run()
                Unit
            }
            7 -> {
                Y_2.c(target as j0_2)
            }
            8 -> {
                val intent = Intent("android.intent.action.VIEW", SheetState.LOOKUP_URI)
                val sheet = target as SheetState
                val localApps = runCatching {
                    // Collects the package names of activities that can open the lookup URI;
                    // MATCH_DEFAULT_ONLY keeps only activities that accept the default category.
                    sheet.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        .map { it.activityInfo.packageName }
                }.getOrElse { e ->
                    val level = LogLevel.WARN
                    // Any failure of the query is logged at WARN and replaced by an empty list, so
                    // the filter below then keeps no apps.
                    if (LoggerHolder.logger.shouldLog(level)) {
                        val name = SheetState::class.java.name
                        val outerName = B_2.R(name, '$')
                        val simpleName = B_2.Q('.', outerName, outerName)
                        val tag = "CO." + (if (simpleName.length != 0) B_2.G(simpleName, "Kt") else name)
                        LoggerHolder.logger.log(level, tag, "Failed to get local apps", e)
                    }
                    emptyList()
                }
                val allApps = sheet.appSource.apps
                // A null app list is treated as empty.
                val iterable = allApps ?: emptyList()
                // Keeps apps whose Android package id is among the local packages: apps with ids x
                // and y, with local packages [x], give only the x app.
                iterable.filter { next ->
                    localApps.contains(next.appIdentifierInfo?.androidPackageId)
                }
            }
            9 -> {
                val monitor = target as ConnectivityMonitor
                // The connectivity error is sent only while disconnected; any other state leaves
                // the monitor untouched.
                if (monitor.currentState == ConnectionStatus.DISCONNECTED) {
                    monitor.dispatch(ErrorEvent(CheckoutException(ConnectionType.CONNECTIVITY)))
                }
                Unit
            }
            10 -> {
                (target as ComponentRunner).run()
                Unit
            }
            11 -> {
                val handler = target as BoletoHandler
                o_2.g(
                    FlowAdapter(handler.stateFlow, 6),
                    handler.scope(),
                    G_2.b,
                    handler.params().initialValue
                )
            }
            12 -> {
                (target as DropInFn).invoke() as j0_2
            }
            13 -> {
                val fragment = target as CardFragment
                // Fails with ClassCastException if the fragment's component is not an
                // ExpiryComponent.
                fragment.component as ExpiryComponent
            }
            14 -> {
                val fragment2 = target as RestartThread
                fragment2.component as InstallmentsComponent
            }
            15 -> {
                // Returns the target itself once it is confirmed to be an ExpiryFragment.
                target as ExpiryFragment
            }
            16 -> {
                (target as DispatchLambda).invoke() as j0_2
            }
            17 -> {
                (target as SheetFactory).invoke() as j0_2
            }
            18 -> {
                (target as LaunchFactory).invoke() as j0_2
            }
            19 -> {
                // Only SSLPeerUnverifiedException becomes an empty list; other exceptions
                // propagate, and a non-list result throws ClassCastException.
                try {
                    (target as Function0<*>).invoke() as List<*>
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList<Any?>()
                }
            }
            20 -> {
                (target as ProviderHolder).provide()
            }
            21 -> {
                val collector = target as MapCollector
                o_2.g(
                    FlowAdapter(collector.stateFlow, 7),
                    collector.scope(),
                    G_2.b,
                    collector.params().defaultValue
                )
            }
            else -> {
                // The !! throws NullPointerException when the holder has no chain; each
                // certificate is then cast to X509Certificate, which throws for any other type.
                val certificateChain = (target as CertificateHolder).chain!!
                certificateChain.certificates().map { it as X509Certificate }
            }
        }
    }
}
