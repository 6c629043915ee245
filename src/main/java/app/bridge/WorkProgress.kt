package app.bridge

import workdata.ProgressData

/** id and progress of given work. */
class WorkProgress(
    /** The WorkSpec id for which the progress is attached. */
    @JvmField val workSpecId: String,
    /** The object which represents the progress. */
    @JvmField val progress: ProgressData
)
