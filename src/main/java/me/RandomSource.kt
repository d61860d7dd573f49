package me

import java.util.Random

/**
 * A Kotlin [kotlin.random.Random] drawing every value from the java.util.Random that [getRandom]
 * gives.
 */
abstract class RandomSource : kotlin.random.Random() {
    abstract fun getRandom(): Random

    override fun nextBits(bitCount: Int): Int =
        if (bitCount == 0) 0 else getRandom().nextInt() ushr (32 - bitCount)
}
