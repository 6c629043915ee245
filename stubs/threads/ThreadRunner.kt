// Stand-in for Kotlin's thread() helper thread (renamed into threads): runs the block.
package threads

class ThreadRunner(private val block: () -> Unit) : Thread() {
    override fun run() = block()
}
