package app.progress

/**
 * A video compression's progress as its events report it: the compression's [uuid], the [step] in
 * whole percent between two events (0: every change) and, in slot 0 of [lastProgress], the last
 * percentage sent.
 */
class ProgressState(@JvmField val uuid: String, @JvmField val step: Int) {
    @JvmField
    val lastProgress = IntArray(1)
}
