package random

import me.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * A random source that uses [ThreadLocalRandom] to generate values.
 */
class ThreadLocalRandomSource : RandomSource() {
    /**
     * origin must be less than bound, or ThreadLocalRandom throws IllegalArgumentException.
     */
    override fun nextInt(origin: Int, bound: Int): Int {
        return ThreadLocalRandom.current().nextInt(origin, bound)
    }

    /**
     * Returns the calling thread's instance, which should not be passed to other threads.
     */
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
