// Stand-in for WorkManager's ListenableWorker.Result.retry() (renamed into result).
package result

class WorkRetryResult
