// Stand-in for Kotlin's thread() helper thread (renamed into threads).
package threads

class ThreadRunner(val block: () -> Unit) : Thread()
