// Stand-in for Firebase datatransport's JobInfoSchedulerService: a JobService with its obfuscated static field (a).
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobService

abstract class JobInfoSchedulerService : JobService() {
    companion object {
        @JvmField var a: Any? = null
    }
}
