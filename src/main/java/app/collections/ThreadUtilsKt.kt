/*
 * Provides a string-append helper and routes Producer tasks to the computation pool, the UI pool
 * or the main thread.
 */
@file:JvmName("ThreadUtilsKt")

package app.collections

import app.storage.FunctionRunnable
import app.support3.Duration
import functions.Producer
import ir.tapsell.core.ThreadPools
import threads.MainThread

fun appendValue(builder: StringBuilder, value: Any?, transform: ((Any?) -> CharSequence?)?) {
    when {
        transform != null -> builder.append(transform(value))
        // The nullable check also matches null, which StringBuilder appends as the text "null".
        value is CharSequence? -> builder.append(value)
        value is Char -> builder.append(value)
        else -> builder.append(value.toString())
    }
}

/**
 * The delay runs on the computation pool, so the task does not run on the main thread.
 */
fun postDelayed(delay: Duration, runnable: Producer<*>) {
    ThreadPools.computationPool.schedule(delay, runnable)
}

fun executeOnPrimary(runnable: Producer<*>) {
    ThreadPools.computationPool.execute(FunctionRunnable(0, runnable))
}

fun executeOnSecondary(runnable: Producer<*>) {
    ThreadPools.uiPool.execute(FunctionRunnable(1, runnable))
}

fun post(runnable: Producer<*>) {
    MainThread.post(runnable)
}
