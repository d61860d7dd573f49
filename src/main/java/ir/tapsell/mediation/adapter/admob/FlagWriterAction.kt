package ir.tapsell.mediation.adapter.admob

import com.google.android.gms.internal.ads.Hb_2

import functions.Producer
import kotlin.jvm.internal.Lambda

import utils.flagEntry

/**
 * Sets the entry for [key] to true in one of the two maps of [source], chosen by [branch].
 */
class FlagWriterAction(
    val source: Hb_2,
    val key: String,
    val branch: Int,
) : Lambda<Any?>(0), Producer<Unit> {
    override fun invoke() {
        // Branch 0 writes into c. Every other value, negatives included, writes into d.
        when (branch) {
            0 -> {
                flagEntry(key, source.c).emit(true)
            }

            else -> {
                flagEntry(key, source.d).emit(true)
            }
        }
    }
}
