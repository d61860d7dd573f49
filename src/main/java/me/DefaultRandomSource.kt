/*
 * Supplies a Random by casting whatever the EnvelopeSender field returns from get().
 */
package me

import util.EnvelopeSender

import java.util.Random

class DefaultRandomSource : RandomSource() {

    @JvmField
    val threadLocalRandom = EnvelopeSender(8 + 18)

    override fun getRandom(): Random = threadLocalRandom.get() as Random
}
