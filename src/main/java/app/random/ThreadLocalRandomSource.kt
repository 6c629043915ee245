/*
 * Supplies random ints, longs and a java.util.Random by delegating every call to the current
 * thread's ThreadLocalRandom, so threads never share generator state.
 */
package app.random

import app.platform.JavaRandomAdapter
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource :
    JavaRandomAdapter() {
    override fun nextIntBetween(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLongBetween(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

    override fun javaRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
