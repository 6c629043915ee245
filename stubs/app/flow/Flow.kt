// Stand-ins for kotlinx.coroutines flow types and launchIn (renamed into app.flow).
package app.flow

import app.coroutines.CancellableJob
import app.coroutines.JobScope

interface ValueFlow

object FlowOps {
    @JvmStatic fun launchIn(scope: JobScope, flow: Any?): CancellableJob = object : CancellableJob {
        override fun cancel(cause: Any?) {}
    }
}
