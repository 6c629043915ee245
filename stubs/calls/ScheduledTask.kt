// Stand-in for a renamed OkHttp call (calls.ScheduledTask): whether it was cancelled.
package calls

class ScheduledTask {
    @JvmField var canceled = false
}
