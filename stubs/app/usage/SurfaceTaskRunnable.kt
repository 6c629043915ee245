// Stand-in for an R8-merged library runnable (app.usage.SurfaceTaskRunnable): the type only.
package app.usage

class SurfaceTaskRunnable(val kind: Int, val target: Any?)
